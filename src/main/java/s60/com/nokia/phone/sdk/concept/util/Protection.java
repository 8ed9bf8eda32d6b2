package s60.com.nokia.phone.sdk.concept.util;

/**
* Marker interface.
*/
public interface Protection {
}
