package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in server's accounts: e-mail codes (written to the server's log, as no mail goes out), register, login
 * with a token (the accessToken header), user info, nickname, the newsletter subscription (switched on or off),
 * passwords, country, e-mail binding, log out and cancelling the account; sign-in with Apple, Facebook or Amazon (a
 * new account for a provider user that none holds), linking a provider user to the signed-in account and unlinking it.
 * Accounts live in memory for the run, keyed by their e-mail, or "#id" while they have none.
 */
final class AccountArea {

    static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();
    static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();
    static final AtomicInteger IDS = new AtomicInteger();
    /** The providers by the app's typeId (AccountHelper): their ids are the user's appleId, googleId, facebookId, amazonId. */
    static final String[] PROVIDERS = {null, "apple", "google", "facebook", "amazon"};

    private AccountArea() {
    }

    static void register() {
        AppServer.route("POST", "/api/user/sendEmailCodeNoToken", call -> {
            if (USERS.containsKey(email(call))) {
                throw new AppServer.Fail(2001, "e-mail already registered");
            }
            return mail(email(call));
        });
        AppServer.route("POST", "/api/user/registerByCode", call -> {
            String email = email(call);
            if (USERS.containsKey(email)) {
                throw new AppServer.Fail(2001, "e-mail already registered");
            }
            checkCode(email, call.param("code"));
            JsonObject user = newUser(email);
            user.addProperty("nickname", call.param("nickname"));
            user.addProperty("isSubscribe", call.intParam("isSubscribe", 0));
            PASSWORDS.put(email, call.param("password"));
            USERS.put(email, user);
            return null;
        });
        AppServer.route("POST", "/api/user/login", call -> {
            String email = email(call);
            if (!USERS.containsKey(email)) {
                throw new AppServer.Fail(2003, "no such user");
            }
            if (!PASSWORDS.get(email).equals(call.param("password"))) {
                throw new AppServer.Fail(2004, "wrong password");
            }
            return signIn(email);
        });
        for (String[] route : new String[][]{{"AppleJwt", "apple"}, {"Facebook", "facebook"}, {"Amazon", "amazon"}}) {
            String provider = route[1];
            AppServer.route("POST", "/api/user/loginBy" + route[0], call -> {
                String providerUser = providerUser(call, provider);
                String key = holder(provider, providerUser);
                if (key == null) {
                    JsonObject user = newUser(null);
                    user.addProperty(provider + "Id", providerUser);
                    key = "#" + user.get("id").getAsString();
                    USERS.put(key, user);
                }
                return signIn(key);
            });
            AppServer.route("POST", "/api/user/bindBy" + route[0], call -> {
                JsonObject user = user(call);
                String providerUser = providerUser(call, provider);
                String key = holder(provider, providerUser);
                if (key != null && USERS.get(key) != user) {
                    throw new AppServer.Fail(2021, "already linked to another account");
                }
                user.addProperty(provider + "Id", providerUser);
                return providerUser;
            });
        }
        AppServer.route("POST", "/api/user/deleteThirdBinding", call -> {
            JsonObject user = user(call);
            int typeId = call.intParam("typeId", 0);
            if (typeId < 1 || typeId >= PROVIDERS.length) {
                throw new AppServer.Fail(4004, "no such provider");
            }
            user.addProperty(PROVIDERS[typeId] + "Id", "");
            return true;
        });
        AppServer.route("GET", "/api/user/getUserInfo", call -> user(call));
        AppServer.route("POST", "/api/user/nickname", call -> {
            user(call).addProperty("nickname", call.param("nickname"));
            return null;
        });
        AppServer.route("GET", "/api/user/subscribe", call -> {
            JsonObject user = user(call);
            user.addProperty("isSubscribe", user.has("isSubscribe") && user.get("isSubscribe").getAsInt() == 1 ? 0 : 1);
            return null;
        });
        AppServer.route("POST", "/api/user/changePassword", call -> {
            String email = user(call).get("email").getAsString();
            if (!PASSWORDS.get(email).equals(call.param("oldPassword"))) {
                throw new AppServer.Fail(2005, "old password wrong");
            }
            PASSWORDS.put(email, call.param("newPassword"));
            return null;
        });
        AppServer.route("POST", "/api/user/sendVerificationCode", call -> {
            if (!USERS.containsKey(email(call))) {
                throw new AppServer.Fail(2003, "no such user");
            }
            return mail(email(call));
        });
        AppServer.route("POST", "/api/user/changePWDByCode", call -> {
            String email = email(call);
            if (!USERS.containsKey(email)) {
                throw new AppServer.Fail(2003, "no such user");
            }
            checkCode(email, call.param("code"));
            PASSWORDS.put(email, call.param("password"));
            return null;
        });
        AppServer.route("POST", "/api/user/getBindingEmailCode", call -> {
            user(call);
            if (USERS.containsKey(email(call))) {
                throw new AppServer.Fail(2001, "e-mail already registered");
            }
            return mail(email(call));
        });
        AppServer.route("POST", "/api/user/bindEmail", call -> {
            JsonObject user = user(call);
            String email = email(call);
            checkCode(email, call.param("code"));
            String key = TOKENS.get(call.header("accessToken"));
            USERS.remove(key);
            user.addProperty("email", email);
            user.addProperty("emailVerification", 1);
            USERS.put(email, user);
            PASSWORDS.put(email, call.param("password"));
            TOKENS.replaceAll((token, held) -> held.equals(key) ? email : held);
            return null;
        });
        AppServer.route("POST", "/api/user/sendEmailVerificationCode", call -> mail(user(call).get("email").getAsString()));
        AppServer.route("POST", "/api/user/verifyEmailByCode/{code}", call -> {
            JsonObject user = user(call);
            checkCode(user.get("email").getAsString(), call.var("code"));
            user.addProperty("emailVerification", 1);
            return null;
        });
        AppServer.route("GET", "/api/user/getCountryList", call ->
                AppServer.containing(AppServer.data("countries").getAsJsonArray(), "countryName", call.param("countryName")));
        AppServer.route("GET", "/api/user/getCountryName/{id}", call ->
                AppServer.find(AppServer.data("countries").getAsJsonArray(), "id", call.var("id")).get("countryName"));
        AppServer.route("POST", "/api/user/setCountryId", call -> {
            AppServer.find(AppServer.data("countries").getAsJsonArray(), "id", call.param("countryId"));
            user(call).addProperty("setCountryId", call.intParam("countryId", 0));
            return null;
        });
        AppServer.route("POST", "/api/user/exitLogin", call -> {
            user(call);
            TOKENS.remove(call.header("accessToken"));
            return null;
        });
        AppServer.route("POST", "/api/user/cancelAccount", call -> {
            user(call);
            String key = TOKENS.get(call.header("accessToken"));
            USERS.remove(key);
            PASSWORDS.remove(key);
            TOKENS.values().removeIf(key::equals);
            return null;
        });
    }

    /** A new account: no VIP, no country, none of the four providers linked; e-mail verified when it has one. */
    static JsonObject newUser(String email) {
        JsonObject user = new JsonObject();
        user.addProperty("id", IDS.incrementAndGet());
        user.addProperty("uuid", UUID.randomUUID().toString());
        user.addProperty("email", email);
        user.addProperty("emailVerification", email == null ? 0 : 1);
        user.addProperty("isVip", 0);
        user.addProperty("setCountryId", 0);
        for (int typeId = 1; typeId < PROVIDERS.length; typeId++) {
            user.addProperty(PROVIDERS[typeId] + "Id", "");
        }
        return user;
    }

    /** Signs the account in: the user with a new accessToken, as /api/user/login answers. */
    static JsonObject signIn(String key) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, key);
        JsonObject user = USERS.get(key).deepCopy();
        user.addProperty("accessToken", token);
        return user;
    }

    /**
     * The provider's user that the call's token names, as the provider tells a real server: the provider stand-ins hand
     * the app "provider:userId". Any other token is refused (2020, the app's "authorization failed").
     */
    static String providerUser(Call call, String provider) {
        String token = call.param("token");
        if (token == null || !token.startsWith(provider + ":") || token.length() == provider.length() + 1) {
            throw new AppServer.Fail(2020, "invalid " + provider + " token");
        }
        return token.substring(provider.length() + 1);
    }

    /** The key of the account linked to that provider user, or null. */
    static String holder(String provider, String providerUser) {
        for (Map.Entry<String, JsonObject> account : USERS.entrySet()) {
            JsonElement id = account.getValue().get(provider + "Id");
            if (id != null && providerUser.equals(id.getAsString())) {
                return account.getKey();
            }
        }
        return null;
    }

    /** The signed-in user of the call (its accessToken header), or a Fail 4002 (token expired). */
    static JsonObject user(Call call) {
        return byToken(call.header("accessToken"));
    }

    /** The user whose token this is, or a Fail 4002 (token expired). */
    static JsonObject byToken(String token) {
        String email = token == null ? null : TOKENS.get(token);
        if (email == null || !USERS.containsKey(email)) {
            throw new AppServer.Fail(4002, "token expired");
        }
        return USERS.get(email);
    }

    /** The signed-in user's id, or null when the call carries no valid token. */
    static String userId(Call call) {
        String email = call.header("accessToken") == null ? null : TOKENS.get(call.header("accessToken"));
        JsonObject user = email == null ? null : USERS.get(email);
        return user == null ? null : user.get("id").getAsString();
    }

    static String email(Call call) {
        String email = call.param("email");
        if (email == null || !email.contains("@")) {
            throw new AppServer.Fail(4004, "no e-mail");
        }
        return email.trim().toLowerCase();
    }

    /** Sends a new code to the address: the server's log holds the mail. */
    static JsonElement mail(String email) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(email, code);
        AppServer.log("mail to " + email + ": your verification code is " + code);
        return null;
    }

    static void checkCode(String email, String code) {
        if (code == null || !code.equals(CODES.get(email))) {
            throw new AppServer.Fail(2007, "incorrect code");
        }
        CODES.remove(email);
    }
}
