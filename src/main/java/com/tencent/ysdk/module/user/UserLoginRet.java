/*
 * Carries the result of a login on top of BaseRet's ret/flag/msg: platform code, open id, nick
 * name, user and login type, registration channel, pf fields, timestamps and a list of typed
 * UserTokens. All three constructors first set the same defaults, so a record never has null
 * strings or a null token list unless a caller assigns one. The copy constructor copies every
 * field. copy() overwrites an existing record but leaves nick_name and login_type alone, and both
 * rebuild the token list from UserToken copies. The access, pay and refresh getters choose a token
 * type by platform code and read its value through getTokenByType.
 */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Iterator;
import java.util.Vector;

public class UserLoginRet extends BaseRet {
    /**
     * Registration channel used until setRegChannel or a copy replaces it.
     */
    public static final String DEFAULT_CHANNEL = "00000000";
    /**
     * Codes for login_type (0 auth, 1 auto, 2 timer, 3 logout) and for user_type (1 new, 0 old).
     * Both fields default to 0.
     */
    public static final int LOGIN_TYPE_AUTH = 0;
    public static final int LOGIN_TYPE_AUTO = 1;
    public static final int LOGIN_TYPE_LOGOUT = 3;
    public static final int LOGIN_TYPE_TIMER = 2;
    public static final int USER_TYPE_NEW = 1;
    public static final int USER_TYPE_OLD = 0;
    public long create_timestamp;
    public String nick_name;
    private int login_type;
    public String open_id;
    public int platform;
    public String pf;
    public String pf_key;
    private String reg_channel;
    /**
     * Holds UserToken objects, found by a linear scan on their type. If several share a type, the
     * first wins.
     */
    public Vector token;
    public long update_timestamp;
    private int user_type;

    public UserLoginRet() {
        super();
        this.platform = ePlatform.None.val();
        this.open_id = "";
        this.nick_name = "";
        this.user_type = 0;
        this.reg_channel = DEFAULT_CHANNEL;
        this.login_type = 0;
        this.pf = "";
        this.pf_key = "";
        this.create_timestamp = 0;
        this.update_timestamp = 0;
        this.token = new Vector();
    }

    public UserLoginRet(int ret, int flag, String msg, int platform) {
        super(ret, flag, msg);
        this.platform = ePlatform.None.val();
        this.open_id = "";
        this.nick_name = "";
        this.user_type = 0;
        this.reg_channel = DEFAULT_CHANNEL;
        this.login_type = 0;
        this.pf = "";
        this.pf_key = "";
        this.create_timestamp = 0;
        this.update_timestamp = 0;
        this.token = new Vector();
        // Assigned after the defaults, so the platform argument replaces ePlatform.None.val().
        this.platform = platform;
    }

    public UserLoginRet(UserLoginRet other) {
        super(other);
        this.platform = ePlatform.None.val();
        this.open_id = "";
        this.nick_name = "";
        this.user_type = 0;
        this.reg_channel = DEFAULT_CHANNEL;
        this.login_type = 0;
        this.pf = "";
        this.pf_key = "";
        this.create_timestamp = 0;
        this.update_timestamp = 0;
        this.token = new Vector();
        // If other is null, every field keeps the default assigned just above.
        if(other != null) {
            this.platform = other.platform;
            this.open_id = other.open_id;
            this.user_type = other.user_type;
            this.reg_channel = other.reg_channel;
            this.pf = other.pf;
            this.pf_key = other.pf_key;
            this.create_timestamp = other.create_timestamp;
            this.update_timestamp = other.update_timestamp;
            this.nick_name = other.nick_name;
            this.login_type = other.getLoginType();
            Iterator iterator = other.token.iterator();
            while(iterator.hasNext()) {
                // Each token is wrapped in a new UserToken, so the two records do not share token
                // objects.
                this.token.add(new UserToken(((UserToken)iterator.next())));
            }
        }
    }

    /**
     * Overwrites the scalar fields but leaves nick_name and login_type as they were. The tokens
     * are replaced by copies of the source's.
     */
    public void copy(UserLoginRet other) {
        super.copy(other);
        if(other != null) {
            this.platform = other.platform;
            this.open_id = other.open_id;
            this.user_type = other.user_type;
            this.reg_channel = other.reg_channel;
            this.pf = other.pf;
            this.pf_key = other.pf_key;
            this.create_timestamp = other.create_timestamp;
            this.update_timestamp = other.update_timestamp;
            // Cleared first so the source's tokens replace the old list instead of being appended.
            // When other is null, the list is left untouched.
            this.token.clear();
            Iterator iterator = other.token.iterator();
            while(iterator.hasNext()) {
                this.token.add(new UserToken(((UserToken)iterator.next())));
            }
        }
    }

    /**
     * Maps platform code to token type: 2 to 3 (Token_WX_Access), 1 to 1 (Token_QQ_Access), 8 to 6
     * (Token_Free_Login_Access), 7 to 5 (Token_GUEST_PAY). For example, platform 1 with tokens of
     * types [2, 1] returns the type-1 value. Any other platform, or a missing token, gives a
     * default UserToken's value.
     */
    public String getAccessToken() {
        if(this.platform == 2) {
            return this.getTokenByType(3).value;
        }

        if(this.platform == 1) {
            return this.getTokenByType(1).value;
        }

        if(this.platform == 8) {
            return this.getTokenByType(6).value;
        }

        if(this.platform == 7) {
            return this.getTokenByType(5).value;
        }

        return new UserToken().value;
    }

    public int getLoginType() {
        return this.login_type;
    }

    /**
     * Platform 1 reads type 2 (Token_QQ_Pay) rather than its access token. Platforms 2 and 7 reuse
     * the same types as getAccessToken. Platform 8 has no branch, so it gets the default value.
     */
    public String getPayToken() {
        if(this.platform == 2) {
            return this.getTokenByType(3).value;
        }

        if(this.platform == 1) {
            return this.getTokenByType(2).value;
        }

        if(this.platform == 7) {
            return this.getTokenByType(5).value;
        }

        return new UserToken().value;
    }

    /**
     * Only platform 2 has a refresh token (type 4, Token_WX_Refresh). Every other platform gets a
     * default UserToken's value.
     */
    public String getRefreshToken() {
        if(this.platform == 2) {
            return this.getTokenByType(4).value;
        }

        return new UserToken().value;
    }

    public String getRegChannel() {
        return this.reg_channel;
    }

    /**
     * Never returns null. When no token has the type, a new default UserToken comes back, so the
     * getters above can read .value without a null check.
     */
    public UserToken getTokenByType(int type) {
        int i = 0;
        while(true) {
            if(i >= this.token.size()) {
                break;
            }

            if((((UserToken)this.token.get(i)).type == type)) {
                return ((UserToken)this.token.get(i));
            }

            i = i + 1;
        }

        return new UserToken();
    }

    public int getUserType() {
        return this.user_type;
    }

    public void setLoginType(int login_type) {
        this.login_type = login_type;
    }

    public void setRegChannel(String reg_channel) {
        this.reg_channel = reg_channel;
    }

    public void setUserType(int user_type) {
        this.user_type = user_type;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("platform : " + this.platform + "\n");
        builder.append("open_id : " + this.open_id + "\n");
        builder.append("user_type :" + this.user_type + "\n");
        builder.append("login_type :" + this.getLoginType() + "\n");
        builder.append("pf :" + this.pf + "\n");
        builder.append("pf_key :" + this.pf_key + "\n");
        int i = 0;
        while(i < this.token.size()) {
            String typeName;
            UserToken userToken = (UserToken)this.token.get(i);
            // Type codes match those used by the getters. Any code outside 1 to 6 is printed as
            // Token_Unkown.
            switch(userToken.type) {
                case 1: {
                    typeName = "Token_QQ_Access";
                    break;
                }
                case 2: {
                    typeName = "Token_QQ_Pay";
                    break;
                }
                case 3: {
                    typeName = "Token_WX_Access";
                    break;
                }
                case 4: {
                    typeName = "Token_WX_Refresh";
                    break;
                }
                case 5: {
                    typeName = "Token_GUEST_PAY";
                    break;
                }
                case 6: {
                    typeName = "Token_Free_Login_Access";
                    break;
                }
                default: {
                    typeName = "Token_Unkown";
                    break;
                }
            }

            builder.append(typeName + " : " + userToken.value + " expiration : " + userToken.expiration + "\n");
            ++i;
        }

        // BaseRet's text goes between the header and the field dump. nick_name, reg_channel and
        // the timestamps are not printed.
        return "UserLoginRet : \n" + super.toString() + builder.toString();
    }
}
