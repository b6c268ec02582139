package gamelib.api;

/**
 * The ad formats of a channel's ad implementation.
 */
public enum AdsType {
    Banner,
    Inter,
    Video,
    /**
     * YlhAdImp.initAds loads every value here, in this order.
     */
    Native
}
