package cc.fendavan.major.generalZ.helperZ;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cc.fendavan.major.generalZ.RemoteService;
import cc.fendavan.major.model.Fields;
import cc.fendavan.major.model.Goods;
import cc.fendavan.major.model.GoodsForReq;
import cc.fendavan.major.model.Order;
import cc.fendavan.major.model.OrderFields;
import cc.fendavan.major.model.PayDynData;
import cc.fendavan.major.model.Property;
import cc.fendavan.major.model.RepMsg;
import cc.fendavan.major.model.ServiceData;
import cc.fendavan.major.model.VerifyData;
import cc.fendavan.major.model.VerifyParams;
import cc.fendavan.major.sqlData.DBUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayHelper {

    private static final String TAG = PayHelper.class.getSimpleName();

    public static void verifyPurchase(final Context context, VerifyData verifyData, OrderFields orderFields, final String payPlatform, Handler handler, String payPlatformItem, double money, String currency) {

        verifyData.setEdition("MAJOR");

        Map<String, Object> paramMap = new HashMap<>(16);
        paramMap.put("userId", UserManager.getInstance().getUserId(context));
        paramMap.put("token", UserManager.getInstance().getToken(context));
        paramMap.put("payPlatform", payPlatform);
        paramMap.put("orderId", orderFields.getOrderId());
        paramMap.put("orderCode", orderFields.getOrderCode());
        paramMap.put("verifyData", verifyData);

        RemoteService helper = new RemoteService();
        ServiceData serviceData = helper.request(context, ApiConstants.Action.PayVerify, paramMap);

        // 通知前端验签结果
        if (handler != null) {
            Message msg = handler.obtainMessage();
            if (serviceData != null) {
                msg.what = serviceData.getStatus();
                msg.obj = serviceData.getMsg();
                // 上报 saMsg
                if (serviceData.getStatus() == 1) {
                    EventTracker.trackPurchase(context, payPlatform, money, currency);
                }
            } else {
                msg.what = 257;
            }
            handler.sendMessage(msg);
        }
        // 如果已经登录并且网络不通，或者验签结果是未验签，则先存入本地数据, 等网络通后再验签
        if ((serviceData == null || serviceData.getStatus() == -5) && UserManager.getInstance().getUserId(context) > 0) {
            VerifyParams verifyParams = new VerifyParams();
            verifyParams.setUserId(UserManager.getInstance().getUserId(context));
            verifyParams.setOrderId(orderFields.getOrderId());
            verifyParams.setOrderCode(orderFields.getOrderCode());
            verifyParams.setPayPlatform(payPlatform);
            verifyParams.setPaypalId(verifyData.getPaypalId());
            verifyParams.setSign(verifyData.getSign());
            verifyParams.setCategory(payPlatformItem);
            PayDynData payDynData = new PayDynData();
            payDynData.setSalePrice(money);
            payDynData.setCurrency(currency);
            if ("GOOGLE".equalsIgnoreCase(payPlatform)) {
                payDynData.setSignature(verifyData.getSignature());
                payDynData.setSignData(verifyData.getSignData());
                payDynData.setPayAccount(verifyData.getPayAccount());
            }
            verifyParams.setExtra(Utils.encrypt(JsonUtils.toJson(payDynData), false));
            DBUtils dbUtils = new DBUtils(context, Constants.databasePath);
            dbUtils.saveFailedVerify(verifyParams);
        }
    }

    public static ServiceData verifyPurchase(Context context, VerifyParams param) {

        VerifyData vd = new VerifyData();
        vd.setSign(param.getSign());

        if ("GOOGLE".equalsIgnoreCase(param.getPayPlatform())) {
            PayDynData payDynData = null;
            String exValue = param.getExtra();
            if (!TextUtils.isEmpty(exValue)) {
                String decoded = Utils.decrypt(exValue, false);
                if (!TextUtils.isEmpty(decoded)) {
                    payDynData = JsonUtils.fromJson(decoded, PayDynData.class);
                }
            }
            if ("GOOGLE".equalsIgnoreCase(param.getPayPlatform())) {
                if (payDynData != null) {
                    vd.setPayAccount(payDynData.getPayAccount());
                    vd.setSignData(payDynData.getSignData());
                    vd.setSignature(payDynData.getSignature());
                } else {
                    vd.setSignature(param.getSign());
                    vd.setSignData(param.getVerification());
                }
            }
        }

        Map<String, Object> paramMap = new HashMap<>(16);
        vd.setEdition("MAJOR");
        paramMap.put("verifyData", vd);
        paramMap.put("userId", UserManager.getInstance().getUserId(context));
        paramMap.put("token", UserManager.getInstance().getToken(context));
        paramMap.put("payPlatform", param.getPayPlatform());
        paramMap.put("orderId", param.getOrderId());
        paramMap.put("orderCode", param.getOrderCode());

        return new RemoteService().request(context, ApiConstants.Action.PayVerify, paramMap);
    }

    public static void cancelOrder(final Context context, Order order, final Handler handler) {
        LogUtils.debug(TAG, "req cancel:");

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", UserManager.getInstance().getUserId(context));
        paramMap.put("token", UserManager.getInstance().getToken(context));
        paramMap.put("orderId", String.valueOf(order.getOrderId()));

        RemoteService helper = new RemoteService();
        ServiceData serviceData = helper.request(context, ApiConstants.Action.OrderCancel, paramMap);
        if (handler != null) {
            Message msg = handler.obtainMessage();
            if (serviceData != null) {
                msg.what = serviceData.getStatus();
                msg.obj = serviceData.getMsg();
            } else {
                msg.what = 4097;
            }
            handler.sendMessage(msg);
        }
    }

    public static void checkUnfinishedOrders(final Context context, final long userId) {
        if (context == null || userId < 0) {
            return;
        }
        final DBUtils dao = new DBUtils(context, Constants.databasePath);
        List<VerifyParams> list = dao.getFailedVerifies(userId);

        // 验签成功后刷新用户详情
        final Handler refreshHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                context.sendBroadcast(new Intent("cc.fendavan.major.receiver_refresh_user_info"));
                return true;
            }
        });

        LogUtils.debug(TAG, "这个用户需要验签的订单：" + list);
        if (list != null && list.size() > 0) {
            for (final VerifyParams params : list) {
                ThreadHelper.execute(new Runnable() {
                    @Override
                    public void run() {
                        ServiceData retData = verifyPurchase(context, params);
                        if (retData != null && retData.getStatus() != -5) {
                            // 上报 sale
                            reportSale(context, params);
                            dao.deleteFailedVerify(userId, params.getOrderId());
                            if ("AlienVIP".equalsIgnoreCase(params.getCategory())) {
                                RemoteService helper = new RemoteService();
                                helper.refresh(context, refreshHandler);
                            }
                        }
                    }
                });
            }
        }
    }

    public static void verifyUnfinishedOrder(final Context context, final long userId, final long orderId, final Handler handler) {
        if (handler == null) {
            return ;
        }

        if (context == null || userId <= 0 || orderId <= 0) {
            handler.sendEmptyMessage(12291);
            return;
        }

        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                DBUtils dao = new DBUtils(context, Constants.databasePath);
                VerifyParams params = dao.getFailedVerify(context, userId, orderId);
                if (params != null) {
                    ServiceData retData = verifyPurchase(context, params);
                    if (retData != null && retData.getStatus() != -5) {
                        // 上报 sale
                        reportSale(context, params);
                        dao.deleteFailedVerify(userId, params.getOrderId());
                        msg.what = 12290;
                    } else {
                        msg.what = 12291;
                    }
                } else {
                    msg.what = 12289;
                }

                handler.sendMessage(msg);
            }
        });
    }

    private static void reportSale(Context context, VerifyParams params) {
        if (params != null) {
            String category = params.getCategory();
            String exValue = params.getExtra();
            PayDynData payDynData = null;
            if (!TextUtils.isEmpty(exValue)) {
                String decoded = Utils.decrypt(exValue, false);
                if (!TextUtils.isEmpty(decoded)) {
                    payDynData = JsonUtils.fromJson(decoded, PayDynData.class);
                }
            }
            if (payDynData != null && !TextUtils.isEmpty(payDynData.getCurrency()) && payDynData.getSalePrice() > 0) {
                EventTracker.trackPurchase(context, category, payDynData.getSalePrice(), payDynData.getCurrency());
            }
        }
    }

    /**
     * 更新vip首页显示商品
     */
    public static void updateVipGoods(final int page, final Context context) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                RemoteService helper = new RemoteService();
                RepMsg rootCategory = helper.getRootCategory(context, "AlienVIP");
                LogUtils.debug(TAG, "rootCategory:" + rootCategory);
                if (rootCategory.getState() == 1) {
                    long rootId = rootCategory.getLongA();
                    Map<String, Object> requestParam = new HashMap<>(16);
                    requestParam.put("page", 1);    // 取分类列表
                    requestParam.put("pageSize", 10);
                    requestParam.put("parentCategoryId", rootId);
                    ServiceData serviceData = helper.request(context, ApiConstants.Action.CategoryList, requestParam);
                    if (serviceData != null && serviceData.getStatus() == 1 && serviceData.getFields() != null && serviceData.getFields().getCategorys() != null
                            && serviceData.getFields().getCategorys().size() > 0) {
                        String categoryStr = JsonUtils.toJson(serviceData.getFields().getCategorys().get(0));
                        Utils.putString(context, "vip_goods_category_info", categoryStr); // 缓存分类信息
                        loadGoods(serviceData.getFields().getCategorys().get(0).getCategoryId(), page, context);
                    }
                }
            }
        });
    }

    private static void loadGoods(long categoryId, int page, final Context context) {
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("page", page);
        requestParam.put("pageSize", 30);
        requestParam.put("categoryId", categoryId);
        requestParam.put("time", DateUtils.nowMillisTimestamp());
        RemoteService helper2 = new RemoteService();
        ServiceData serviceData = helper2.requestWithPropertyValue(context, ApiConstants.Action.GoodsList, requestParam);
        if (serviceData != null && serviceData.getStatus() == 1) {
            Fields fields = serviceData.getFields();
            if (fields != null && fields.getGoods() != null) {
                List<Goods> goodsList = fields.getGoods();
                LogUtils.debug(TAG, "goods:" + goodsList);
                if (goodsList != null && goodsList.size() > 0) {
                    LogUtils.debug(TAG, "请求vip商品成功");
                    String goodsStr = JsonUtils.toJson(goodsList);
                    Utils.putString(context, "local_vip_goods", goodsStr); // 缓存商品信息

                    // 缓存请求时间
                    Utils.putLong(context, "last_time_local_vip_goods", System.currentTimeMillis());
                }
            }
        }
    }

    public static void fetchPayResource(final Context context) {

        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {

                Map<String, Object> requestParam = new HashMap<>(0);
                requestParam.put("userId", UserManager.getInstance().getUserId(context));
                requestParam.put("token", UserManager.getInstance().getToken(context));
                requestParam.put("edition", "MAJOR");

                RemoteService helper2 = new RemoteService();
                ServiceData serviceData = helper2.request(context, ApiConstants.Action.PayResource, requestParam);
                if (serviceData != null && serviceData.getStatus() == 1) {
                    if (serviceData.getFields() != null) {
                        // 将会员额度等重新写入配置
                        AccountHelper.savePayConfig(context, serviceData.getFields());
                    }
                }
            }
        });

    }

    /**
     * 下单
     */
    private void placeOrder(Context context, Goods goods, Handler handler) {
        Message msg = handler.obtainMessage();

        RemoteService helper = new RemoteService();
        RepMsg rootCategory = helper.getRootCategory(context, "AlienVIP");
        LogUtils.debug(TAG, "rootCategory:" + rootCategory);
        if (rootCategory.getState() == 1) {

            long rootId = rootCategory.getLongA();

            GoodsForReq goodsForReq = new GoodsForReq();
            goodsForReq.setGoodsId(goods.getGoodsId());
            goodsForReq.setCount(1);
            goodsForReq.setCategoryId(goods.getCategoryId());

            // 商品属性
            if (goods.getProperties() != null && goods.getProperties().size() > 0) {
                List<Long> propertyIds = new ArrayList<>();
                for (Property pro : goods.getProperties()) {
                    propertyIds.add(pro.getId());
                }
                goodsForReq.setPropertyIds(propertyIds);
                goodsForReq.setPropIds(ParamUtils.joinIds(propertyIds));
            }

            List<GoodsForReq> grs = new ArrayList<>();
            grs.add(goodsForReq);
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("userId", UserManager.getInstance().getUserId(context));
            paramMap.put("token", UserManager.getInstance().getToken(context));

            paramMap.put("avaiablePoint", 0);    // 目前不用积分
            paramMap.put("rootCategoryId", rootId);
            paramMap.put("remark", "");
            paramMap.put("goods", grs);

            ServiceData serviceData = helper.request(context, ApiConstants.Action.PlaceOrder, paramMap);
            if (serviceData != null) {
                if (serviceData.getStatus() == 1) {
                    if (serviceData.getFields() != null) {
                        msg.obj = serviceData.getFields();
                        msg.what = 1;
                    } else {
                        msg.what = 258;
                    }
                } else {
                    msg.what = serviceData.getStatus();
                    msg.obj = serviceData.getMsg();
                }
            } else {
                msg.what = 4097; // unknow error
            }

            handler.sendMessage(msg);
        } else {
            msg.what = rootCategory.getState();
            msg.obj = rootCategory.getStrA();
            handler.sendMessage(msg);
        }

    }

}
