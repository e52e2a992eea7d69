/*
 * Stand-in for the offers SDK's SocialSource (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.consumer.model;

/** The social networks a consumer can log in with. */
public enum SocialSource {
    FACEBOOK, TWITTER, GOOGLE, WECHAT
}
