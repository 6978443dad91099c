/*
 * Holds one private string field and exposes only a no-argument constructor.
 */
package cc.fendavan.major.model;

/**
 * @description: 充值后的订单
 */
@SuppressWarnings("ALL")
public class RechargeOrder {
    private String statusInfo;

    public RechargeOrder() {
    }

}
