package s60.com.nokia.phone.sdk.concept.gateway;

/**
 * Flag read by the DeviceGateway. Stays 0.
 */
class GatewayFlags {

    static int frozen;
}
