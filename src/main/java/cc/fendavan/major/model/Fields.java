/*
 * Holds, as one flat mutable bean, every value that the app's various data payloads may carry:
 * account and login state, VIP and check-in data, server and line lists, messages, goods, orders
 * and payment data, speed results and more. Each private field has a plain getter and setter that
 * read or overwrite it with no checks, conversion or copying. Any instance therefore carries only
 * the fields that were set; every other reference stays null and every number 0 or false, apart
 * from three fields with explicit defaults. toString prints all fields, so a whole instance can be
 * logged at once.
 */
package cc.fendavan.major.model;

import com.net.test.entity.Task;

import java.util.ArrayList;
import java.util.List;

public class Fields {

    private String openId;
    private NickName nickName;
    /**
     * Starts at -1 instead of the int default 0, so a caller can tell a login type that was never
     * set from one explicitly set to 0.
     */
    private int loginType = -1;
    private long userId;
    private String token;
    /**
     * This and lastCheckInTime start as empty strings rather than null, so reading them before any
     * setter runs gives a non-null string; a setter may still store null.
     */
    private String lastConnectionTime = "";
    private String lastCheckInTime = "";
    private boolean isVip; // Whether the user is a VIP
    /**
     * Both VIP bounds are raw longs kept as given; no unit is converted here, and an unset bound
     * reads as 0.
     */
    private long vipStartTime;
    private long vipEndTime;
    /**
     * Stays null until setCoupons runs, so an empty list and a missing list are different states
     * that callers must both handle.
     */
    private List<Coupon> coupons;
    private int total;
    private int award;
    /**
     * Unlike the two check-in strings above, this time is a long, read and written as is and 0
     * until set.
     */
    private long nextCheckinMillis;
    /**
     * Lines and groups are two separate lists; this class does not link a line to its group, so
     * callers match them themselves.
     */
    private List<VpnLine> lines;
    private List<GroupLine> groups;
    /**
     * Null until setPage runs, so callers must check it before reading from it.
     */
    private Page page;
    /**
     * Message entries are held apart from the unread count; nothing here keeps unread in step with
     * the list size, so both are only as consistent as whatever set them.
     */
    private List<MessageDetail> list;
    private int unread;
    /**
     * Entries are boxed Long values, so a null entry throws NullPointerException when unboxed into
     * a long.
     */
    private List<Long> checkins;
    /**
     * This and awardCheckins are counts set from outside; neither is derived from the checkins
     * list above.
     */
    private int continuousCheckins;
    private int awardCheckins;
    private long expireTime;
    /**
     * The limit and current usage are independent longs; any remaining amount is left to callers,
     * e.g. a limit of 1000 and a current of 250 leave 750.
     */
    private long flowLimit;
    private long flowCurrent;
    private String ip;//server ip
    private int port;//server port
    private String areas;//currently available areas
    private String freeFlowFlag;//current free flow condition
    private String appTag;//APP ID
    private String authKey;//sub user authentication
    private String baseTimeStamp;//client operation start time, string
    private String cpOrderNo;//CP channel order number
    private String openVPNProbeUrl;
    /**
     * Defaults to false until set; its getter is isEnforce, following the boolean getter form.
     */
    private boolean enforce;


    /**
     * A single URL string kept as given; it is not checked or parsed here.
     */
    private String url;
    private List<String> open;
    /**
     * Applications that support different line functions
     */
    private List<AppFlat> appInfo;

    /**
     * Categories
     */
    private List<Category> categorys;

    /**
     * The user's top-level classification id
     */
    private int rootCategoryId;

    /**
     * Desired purchase items
     */
    private List<Goods> goods;

    /**
     * Order id returned after placing an order
     */
    private long orderId;
    /**
     * Order code returned after placing an order
     */
    private String orderCode;
    /**
     * Insufficient stock
     */
    private ArrayList<Long> shortage;
    /**
     * Selling price returned after placing an order
     */
    private String salePrice;
    /**
     * Order information
     */
    private List<Order> orders;
    /**
     * Data required to place an order
     */
    private PayData payData;
    /**
     * Proportion of promoter's revenue
     */
    private String brokage;
    /**
     * Exchange rate
     */
    private String exchangeRate;
    /**
     * Name of currency used
     */
    private String currencyName;
    /**
     * Supported payment platforms
     */
    private String payPlatforms;


    /**
     * A single platform value, held apart from the payPlatforms string above; both are stored as
     * text with no parsing here.
     */
    private String payPlatform;

    /**
     * This and the next two contact fields are stored and printed exactly as given, with no format
     * check.
     */
    private String customServiceQQGroup;

    private String customServiceQQGroupKey;

    private String customServiceQQ;

    private String domain;


    /**
     * The upper-case name carries into getAF_MAJOR and setAF_MAJOR; renaming the field changes
     * both the key a field-based mapper uses and the property an accessor-based one uses.
     */
    private int AF_MAJOR;

    private int adType;

    private String clientVersion;

    /**
     * Download, web and video results are SpeedInfo lists, while ping below holds plain strings,
     * so ping values need parsing before any numeric use.
     */
    private List<SpeedInfo> download;
    private List<SpeedInfo> web;
    private List<String> ping;
    private List<SpeedInfo> video;
    /**
     * Holds Task entries from the separate com.net.test.entity package imported above, not a model
     * of this package.
     */
    private List<Task> task;
    private List<Bound> bound;
    private long makeTime;
    private String statusInfo;
    private long updateTime;
    private int avaiablePoint;
    /**
     * status is an int while statusInfo above is a string; the class does not tie the two
     * together.
     */
    private int status;
    /***
     * 实际价格,字符串
     */
    private String actualPrice;

    /***
     * 优惠,字符串
     */
    private String preferential;
    /**
     * 支付类型
     */
    private List<PayMeta> payMetadata;

    /**
     * A plain int count with no range check; zero or negative values are stored as given.
     */
    private int amount;

    /**
     * The item fields from here through type are single values, so one instance carries at most
     * one such item at a time.
     */
    private long id;
    private String title;
    private String titleImageUrl;
    private String headImageUrl;
    private String desc;
    private int type;

    private String appId;
    private String clientId;
    private String publishKey;

    private String googlePublicKey;

    /***Subscription List*/
    private List<Subscription> subscription;

    /**User Nickname*/
    private String userName;

    public String getOpenVPNProbeUrl() {
        return openVPNProbeUrl;
    }

    public void setOpenVPNProbeUrl(String openVPNProbeUrl) {
        this.openVPNProbeUrl = openVPNProbeUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public NickName getNickName() {
        return nickName;
    }

    public void setNickName(NickName nickName) {
        this.nickName = nickName;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Accepts any int, so passing -1 returns the field to its unset default.
     */
    public void setLoginType(int mLoginType) {
        this.loginType = mLoginType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLastConnectionTime() {
        return lastConnectionTime;
    }

    public void setLastConnectionTime(String lastConnectionTime) {
        this.lastConnectionTime = lastConnectionTime;
    }

    public String getLastCheckInTime() {
        return lastCheckInTime;
    }

    public void setLastCheckInTime(String lastCheckInTime) {
        this.lastCheckInTime = lastCheckInTime;
    }

    /**
     * Under JavaBeans naming this getter and setVip expose a property called vip, while the field
     * is named isVip; a mapper that reads fields and one that reads accessors would use different
     * keys.
     */
    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it reach every holder of
     * this object; each list getter here works the same way.
     */
    public List<VpnLine> getLines() {
        return lines;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that list show here too;
     * null is stored as is.
     */
    public void setLines(List<VpnLine> lines) {
        this.lines = lines;
    }

    public List<GroupLine> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupLine> groups) {
        this.groups = groups;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public List<MessageDetail> getList() {
        return list;
    }

    public void setList(List<MessageDetail> list) {
        this.list = list;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    /**
     * Set from outside and not computed from any list held here, such as coupons.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public long getNextCheckinMillis() {
        return nextCheckinMillis;
    }

    public void setNextCheckinMillis(long nextCheckinMillis) {
        this.nextCheckinMillis = nextCheckinMillis;
    }

    public List<Long> getCheckins() {
        return checkins;
    }

    public void setCheckins(List<Long> checkins) {
        this.checkins = checkins;
    }

    public int getContinuousCheckins() {
        return continuousCheckins;
    }

    public void setContinuousCheckins(int continuousCheckins) {
        this.continuousCheckins = continuousCheckins;
    }

    public int getAwardCheckins() {
        return awardCheckins;
    }

    public void setAwardCheckins(int awardCheckins) {
        this.awardCheckins = awardCheckins;
    }

    /**
     * An expiry kept apart from vipEndTime; this class never syncs the two.
     */
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getFlowLimit() {
        return flowLimit;
    }

    public void setFlowLimit(long flowLimit) {
        this.flowLimit = flowLimit;
    }

    public long getFlowCurrent() {
        return flowCurrent;
    }

    public void setFlowCurrent(long flowCurrent) {
        this.flowCurrent = flowCurrent;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * ip and port are kept apart, with port an unchecked int that reads 0 until set; joining them
     * into an address is left to callers.
     */
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getAreas() {
        return areas;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    public String getFreeFlowFlag() {
        return freeFlowFlag;
    }

    public void setFreeFlowFlag(String freeFlowFlag) {
        this.freeFlowFlag = freeFlowFlag;
    }

    public String getAppTag() {
        return appTag;
    }

    public void setAppTag(String appTag) {
        this.appTag = appTag;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getBaseTimeStamp() {
        return baseTimeStamp;
    }

    public void setBaseTimeStamp(String baseTimeStamp) {
        this.baseTimeStamp = baseTimeStamp;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public void setCpOrderNo(String cpOrderNo) {
        this.cpOrderNo = cpOrderNo;
    }

    public List<String> getOpen() {
        return open;
    }

    public void setOpen(List<String> open) {
        this.open = open;
    }

    /**
     * Returns AppFlat entries, not the AppInfo model of this package.
     */
    public List<AppFlat> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(List<AppFlat> appInfo) {
        this.appInfo = appInfo;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public boolean isEnforce() {
        return enforce;
    }

    public void setEnforce(boolean enforce) {
        this.enforce = enforce;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The category list is independent of rootCategoryId; nothing here checks that the root id
     * appears in the list.
     */
    public List<Category> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<Category> categorys) {
        this.categorys = categorys;
    }

    public int getRootCategoryId() {
        return rootCategoryId;
    }

    public void setRootCategoryId(int rootCategoryId) {
        this.rootCategoryId = rootCategoryId;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    /**
     * Reads 0 until an order id has been set, as with every long field here.
     */
    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * Typed as ArrayList rather than List, so setShortage only takes that class; a caller holding
     * another List type must copy it into an ArrayList first.
     */
    public ArrayList<Long> getShortage() {
        return shortage;
    }

    public void setShortage(ArrayList<Long> shortage) {
        this.shortage = shortage;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public String getPayPlatform() {
        return payPlatform;
    }

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    /**
     * Null until setPayData runs; callers must check it before reading from it.
     */
    public PayData getPayData() {
        return payData;
    }

    public void setPayData(PayData payData) {
        this.payData = payData;
    }

    /**
     * The supported platforms arrive as one string; splitting it into separate values, if needed,
     * is left to the caller.
     */
    public String getPayPlatforms() {
        return payPlatforms;
    }

    public void setPayPlatforms(String payPlatforms) {
        this.payPlatforms = payPlatforms;
    }

    public String getBrokage() {
        return brokage;
    }

    public void setBrokage(String brokage) {
        this.brokage = brokage;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getCustomServiceQQGroup() {
        return customServiceQQGroup;
    }

    public void setCustomServiceQQGroup(String customServiceQQGroup) {
        this.customServiceQQGroup = customServiceQQGroup;
    }

    public String getCustomServiceQQGroupKey() {
        return customServiceQQGroupKey;
    }

    public void setCustomServiceQQGroupKey(String customServiceQQGroupKey) {
        this.customServiceQQGroupKey = customServiceQQGroupKey;
    }

    public String getCustomServiceQQ() {
        return customServiceQQ;
    }

    public void setCustomServiceQQ(String customServiceQQ) {
        this.customServiceQQ = customServiceQQ;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }


    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public List<SpeedInfo> getDownload() {
        return download;
    }

    public void setDownload(List<SpeedInfo> download) {
        this.download = download;
    }

    public List<SpeedInfo> getWeb() {
        return web;
    }

    public void setWeb(List<SpeedInfo> web) {
        this.web = web;
    }

    public List<String> getPing() {
        return ping;
    }

    public void setPing(List<String> ping) {
        this.ping = ping;
    }

    public List<SpeedInfo> getVideo() {
        return video;
    }

    public void setVideo(List<SpeedInfo> video) {
        this.video = video;
    }

    public List<Task> getTask() {
        return task;
    }

    public void setTask(List<Task> task) {
        this.task = task;
    }

    public List<Bound> getBound() {
        return bound;
    }

    public void setBound(List<Bound> bound) {
        this.bound = bound;
    }

    public long getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(long makeTime) {
        this.makeTime = makeTime;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * A plain int, 0 until set; no check keeps it non-negative.
     */
    public int getAvaiablePoint() {
        return avaiablePoint;
    }

    public void setAvaiablePoint(int avaiablePoint) {
        this.avaiablePoint = avaiablePoint;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getAF_MAJOR() {
        return AF_MAJOR;
    }

    public void setAF_MAJOR(int AF_MAJOR) {
        this.AF_MAJOR = AF_MAJOR;
    }


    /**
     * Prices and discounts, like salePrice, exchangeRate and brokage, are kept as text, so nothing
     * is rounded here; callers parse them before doing arithmetic.
     */
    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getPreferential() {
        return preferential;
    }

    public void setPreferential(String preferential) {
        this.preferential = preferential;
    }

    public List<PayMeta> getPayMetadata() {
        return payMetadata;
    }

    public void setPayMetadata(List<PayMeta> payMetadata) {
        this.payMetadata = payMetadata;
    }


    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleImageUrl() {
        return titleImageUrl;
    }

    public void setTitleImageUrl(String titleImageUrl) {
        this.titleImageUrl = titleImageUrl;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * These three identifiers are plain strings stored without checks, and toString prints them in
     * full.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPublishKey() {
        return publishKey;
    }

    public void setPublishKey(String publishKey) {
        this.publishKey = publishKey;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getGooglePublicKey() {
        return googlePublicKey;
    }

    public void setGooglePublicKey(String googlePublicKey) {
        this.googlePublicKey = googlePublicKey;
    }

    public List<Subscription> getSubscription() {
        return subscription;
    }

    public void setSubscription(List<Subscription> subscription) {
        this.subscription = subscription;
    }

    /**
     * A plain string, separate from the NickName object held in nickName; setting one does not
     * change the other.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Builds one line listing every field by name; strings are quoted, while lists and nested
        // objects use their own toString and unset ones print as null. The order differs from
        // declaration order in places (openVPNProbeUrl follows lastCheckInTime, payPlatform comes
        // before payData), so a new field needs its own line added here by hand.
        return "Fields{" +
                "openId='" + openId + '\'' +
                ", nickName=" + nickName +
                ", loginType=" + loginType +
                ", userId=" + userId +
                ", token='" + token + '\'' +
                ", lastConnectionTime='" + lastConnectionTime + '\'' +
                ", lastCheckInTime='" + lastCheckInTime + '\'' +
                ", openVPNProbeUrl='" + openVPNProbeUrl + '\'' +
                ", isVip=" + isVip +
                ", vipStartTime=" + vipStartTime +
                ", vipEndTime=" + vipEndTime +
                ", coupons=" + coupons +
                ", total=" + total +
                ", award=" + award +
                ", nextCheckinMillis=" + nextCheckinMillis +
                ", lines=" + lines +
                ", groups=" + groups +
                ", page=" + page +
                ", list=" + list +
                ", unread=" + unread +
                ", checkins=" + checkins +
                ", continuousCheckins=" + continuousCheckins +
                ", awardCheckins=" + awardCheckins +
                ", expireTime=" + expireTime +
                ", flowLimit=" + flowLimit +
                ", flowCurrent=" + flowCurrent +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", areas='" + areas + '\'' +
                ", freeFlowFlag='" + freeFlowFlag + '\'' +
                ", appTag='" + appTag + '\'' +
                ", authKey='" + authKey + '\'' +
                ", baseTimeStamp='" + baseTimeStamp + '\'' +
                ", cpOrderNo='" + cpOrderNo + '\'' +
                ", enforce=" + enforce +
                ", url='" + url + '\'' +
                ", open=" + open +
                ", appInfo=" + appInfo +
                ", categorys=" + categorys +
                ", rootCategoryId=" + rootCategoryId +
                ", goods=" + goods +
                ", orderId=" + orderId +
                ", orderCode='" + orderCode + '\'' +
                ", shortage=" + shortage +
                ", salePrice='" + salePrice + '\'' +
                ", orders=" + orders +
                ", payPlatform='" + payPlatform + '\'' +
                ", payData=" + payData +
                ", brokage='" + brokage + '\'' +
                ", exchangeRate='" + exchangeRate + '\'' +
                ", currencyName='" + currencyName + '\'' +
                ", payPlatforms='" + payPlatforms + '\'' +
                ", customServiceQQGroup='" + customServiceQQGroup + '\'' +
                ", customServiceQQGroupKey='" + customServiceQQGroupKey + '\'' +
                ", customServiceQQ='" + customServiceQQ + '\'' +
                ", domain='" + domain + '\'' +
                ", AF_MAJOR=" + AF_MAJOR +
                ", adType=" + adType +
                ", clientVersion='" + clientVersion + '\'' +
                ", download=" + download +
                ", web=" + web +
                ", ping=" + ping +
                ", video=" + video +
                ", task=" + task +
                ", bound=" + bound +
                ", makeTime=" + makeTime +
                ", statusInfo='" + statusInfo + '\'' +
                ", updateTime=" + updateTime +
                ", avaiablePoint=" + avaiablePoint +
                ", status=" + status +
                ", actualPrice='" + actualPrice + '\'' +
                ", preferential='" + preferential + '\'' +
                ", payMetadata=" + payMetadata +
                ", amount=" + amount +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", titleImageUrl='" + titleImageUrl + '\'' +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", type=" + type +
                ", appId='" + appId + '\'' +
                ", clientId='" + clientId + '\'' +
                ", publishKey='" + publishKey + '\'' +
                ", googlePublicKey='" + googlePublicKey + '\'' +
                ", subscription=" + subscription +
                ", userName='" + userName + '\'' +
                '}';
    }
}
