package mobi.quadelia.sdk;

/**
 * 渠道订单的基类
 */
public class PureOrder {
}
