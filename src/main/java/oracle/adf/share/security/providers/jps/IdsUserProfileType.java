/*
 * Pairs each user profile attribute with the attribute name used in the identity store, one
 * constant per attribute. Each of the 43 constants carries a lower-case store attribute name and
 * the UserProfileType constant of the same name, so code going in either direction reads the pair
 * from the constant.
 */
package oracle.adf.share.security.providers.jps;

import oracle.adf.share.security.identitymanagement.UserProfileType;

/**
 * Enum list of user profile attributes
 * 
 */
enum IdsUserProfileType
{
    /**
     * The constant names don't always echo the store names: USER_ID maps to "uid" while USER_NAME
     * maps to "loginid", and BUSINESS_CITY maps to "localityname".
     */
    USER_ID("uid"             , UserProfileType.USER_ID),
    DISPLAY_NAME("displayname"     , UserProfileType.DISPLAY_NAME),
    BUSINESS_EMAIL("mail"            , UserProfileType.BUSINESS_EMAIL),
    DESCRIPTION("description"     , UserProfileType.DESCRIPTION),
    EMPLOYEE_TYPE("employeetype"    , UserProfileType.EMPLOYEE_TYPE),
    DEPARTMENT("department"      , UserProfileType.DEPARTMENT),
    DATE_OF_BIRTH("dateofbirth"       , UserProfileType.DATE_OF_BIRTH),
    BUSINESS_FAX("fax"             , UserProfileType.BUSINESS_FAX),
    BUSINESS_CITY("localityname"      , UserProfileType.BUSINESS_CITY),
    BUSINESS_COUNTRY("country"         , UserProfileType.BUSINESS_COUNTRY),
    DATE_OF_HIRE("hiredate"        , UserProfileType.DATE_OF_HIRE),
    NAME("name"            , UserProfileType.NAME),
    PREFERRED_LANGUAGE("preferredlanguage", UserProfileType.PREFERRED_LANGUAGE),
    BUSINESS_POSTAL_ADDR("postaladdress"    , UserProfileType.BUSINESS_POSTAL_ADDR),
    MIDDLE_NAME("middlename"      , UserProfileType.MIDDLE_NAME),
    ORGANIZATIONAL_UNIT("orgunit"         , UserProfileType.ORGANIZATIONAL_UNIT),
    WIRELESS_ACCT_NUMBER("wirelessacctnumber", UserProfileType.WIRELESS_ACCT_NUMBER),
    BUSINESS_PO_BOX("pobox"           , UserProfileType.BUSINESS_PO_BOX),
    BUSINESS_STATE("state"            , UserProfileType.BUSINESS_STATE),
    HOME_ADDRESS("homeaddress"       , UserProfileType.HOME_ADDRESS),
    BUSINESS_STREET("street"           , UserProfileType.BUSINESS_STREET),
    INITIALS("initials"          , UserProfileType.INITIALS),
    USER_NAME("loginid"           , UserProfileType.USER_NAME),
    BUSINESS_POSTAL_CODE("postalcode"        , UserProfileType.BUSINESS_POSTAL_CODE),
    BUSINESS_PAGER("pager"             , UserProfileType.BUSINESS_PAGER),
    LAST_NAME("lastname"          , UserProfileType.LAST_NAME),
    BUSINESS_PHONE("telephone"         , UserProfileType.BUSINESS_PHONE),
    FIRST_NAME("firstname"         , UserProfileType.FIRST_NAME),
    TIME_ZONE("timezone"          , UserProfileType.TIME_ZONE),
    MAIDEN_NAME("maidenname"       , UserProfileType.MAIDEN_NAME),
    DEFAULT_GROUP("defaultgroup"      , UserProfileType.DEFAULT_GROUP),
    ORGANIZATION("org"               , UserProfileType.ORGANIZATION),
    HOME_PHONE("homephone"        , UserProfileType.HOME_PHONE),
    BUSINESS_MOBILE("mobile"            , UserProfileType.BUSINESS_MOBILE),
    UI_ACCESS_MODE("uiaccessmode"        , UserProfileType.UI_ACCESS_MODE),
    JPEG_PHOTO("jpegphoto"      , UserProfileType.JPEG_PHOTO),
    MANAGER("manager"          , UserProfileType.MANAGER),
    TITLE("title"            , UserProfileType.TITLE),
    EMPLOYEE_NUMBER("employeenumber"  , UserProfileType.EMPLOYEE_NUMBER),
    GUID("guid"               , UserProfileType.GUID),
    TENANT_GUID("tenantguid"         , UserProfileType.TENANT_GUID),
    TENANT_NAME("tenantuniquename"   , UserProfileType.TENANT_NAME),
    MT_UID("tenantuid"           , UserProfileType.MT_UID);  
    
    /**
     * Identity-store attribute name, fixed per constant; every value here is lower case and no two
     * constants share one.
     */
    private final String mAttrName;
    private final UserProfileType mUserProfileType;
      
    /**
     * Enum constructors are private by the language, so each constant's pair is fixed when the
     * class initialises.
     */
    private IdsUserProfileType(String attrName, UserProfileType userProfileType)
    {
      mAttrName = attrName;
      mUserProfileType = userProfileType;
    }
      
    /**
     * To find the constant for a store attribute name, scan values() and compare this string;
     * String.equals is case-sensitive, so "UID" would not match USER_ID.
     */
    public String getAttributeName()
    {
      return mAttrName;
    }
    
    /**
     * In every constant this returns the UserProfileType of the same name as the constant itself.
     */
    public UserProfileType getUserProfileType()
    {
      return mUserProfileType;
    }
}
