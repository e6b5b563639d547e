package net.talrolor.ajenterprise.Constants;

/**
 * Keys under which values are kept through PreferenceHandler. Each value is the field's own name,
 * so every key is distinct.
 */
public class Myconstants {
    public static final String providerId = "providerId";
    public static final String userId = "userId";
    public static final String userName = "userName";
    public static final String androidId = "androidId";
    public static final String categoryId = "categoryId";
    public static final String cartCount = "cartCount";
    public static final String salesUserId = "salesUserId";
    public static final String transaction_id = "transaction_id";
}
