package gamelib.api;

/**
 * What the library asks of the channel's SDK: its ad-control switch and code, and its payment and
 * exit handling.
 */
public interface ISdkApi {
    int sdkApiInitSwitch();

    int sdkApiGetCode();

    boolean sdkApiNeedBuy();

    boolean sdkApiOnGameExit();

    void sdkApiDoPay(String order, String payInfoStr);

    void sdkApiHandleOrderDrop();
}
