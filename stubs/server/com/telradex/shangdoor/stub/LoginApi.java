// Stand-in for the app's backend: login, verify codes (SMS, voice, picture captcha), registration and
// new password.
package com.telradex.shangdoor.stub;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static com.telradex.shangdoor.stub.StubServer.empty;
import static com.telradex.shangdoor.stub.StubServer.fail;
import static com.telradex.shangdoor.stub.StubServer.ok;

public class LoginApi {
    static final Random RND = new Random();

    public static void register(StubServer s) {
        // GET_LOGIN: phone and password against the users
        s.smb("user/login", (r, st) -> {
            JSONObject u = st.find("users", "phonenum", r.get("phonenum"));
            if (u == null) return fail("该手机号未注册");
            if (!u.getString("password").equals(r.get("password"))) return fail("密码错误");
            return ok(pub(u));
        });
        // FAST_LOGIN: a registered phone, or a new one that was sent a code (then registered)
        s.smb("user/loginNoPassword", (r, st) -> {
            String phone = r.get("phonenum");
            JSONObject u = st.find("users", "phonenum", phone);
            if (u == null && st.find("verifyCodes", "phone", phone) == null) return fail("请先获取验证码");
            if (u == null) u = newUser(st, phone, "");
            st.list("verifyCodes").removeAll(st.where("verifyCodes", "phone", phone));
            return ok(pub(u));
        });
        s.smb("user/getVerifyCode", (r, st) -> code(r, st, false));
        s.smb("user/getVerifyCodeByVoice", (r, st) -> code(r, st, true));
        // GET_VERIFY_CODE_NEW: a code sent after the picture captcha of the token is matched (used once)
        s.smb("user/getVerifyCodeNew", (r, st) -> {
            JSONObject c = captcha(r, st);
            if (c == null) return fail("图形验证码错误");
            st.list("captchas").remove(c);
            return code(r, st, false);
        });
        s.on("/shangmb/kaptcha/checkVerifyCode", (r, st) -> captcha(r, st) == null ? fail("图形验证码错误") : ok(null));
        // picture captcha image (SMBImgFactory.URL_PIC_VERIFY_CODE?token=): a new 4-digit code for the token
        s.on("/api/kaptcha/getVerifyCode", (r, st) -> {
            if (empty(r.get("token"))) return null;
            String code = String.valueOf(1000 + RND.nextInt(9000));
            st.list("captchas").removeAll(st.where("captchas", "token", r.get("token")));
            JSONObject c = new JSONObject(true);
            c.put("token", r.get("token"));
            c.put("code", code);
            st.list("captchas").add(c);
            return png(code);
        });
        // USER_REGIST_NEW: adds a user
        s.smb("user/userRegisterNew", (r, st) -> {
            String phone = r.get("phonenum"), pwd = r.get("password");
            if (!isPhone(phone)) return fail("手机号格式错误");
            if (st.find("users", "phonenum", phone) != null) return fail("该手机号已注册");
            if (pwd == null || pwd.length() < 6 || pwd.length() > 20) return fail("请输入6-20位密码");
            newUser(st, phone, pwd);
            return ok(null);
        });
        // MODIFY: new password of a registered phone
        s.smb("user/modify", (r, st) -> {
            JSONObject u = st.find("users", "phonenum", r.get("phonenum"));
            if (u == null) return fail("该手机号未注册");
            if (empty(r.get("password"))) return fail("密码不能为空");
            u.put("password", r.get("password"));
            return ok(null);
        });
    }

    /** Sends a new 6-digit code to the phone: type 0 registration (phone must be new), 1 reset (must exist),
     *  2 login (any phone). */
    static JSONObject code(StubServer.Req r, State st, boolean voice) {
        String phone = r.get("phoneNum"), type = r.get("type");
        if (!isPhone(phone)) return fail("手机号格式错误");
        boolean known = st.find("users", "phonenum", phone) != null;
        if ("0".equals(type) && known) return fail("该手机号已注册");
        if ("1".equals(type) && !known) return fail("该手机号未注册");
        st.list("verifyCodes").removeAll(st.where("verifyCodes", "phone", phone));
        JSONObject c = new JSONObject(true);
        c.put("phone", phone);
        c.put("type", type);
        c.put("voice", voice);
        c.put("code", String.valueOf(100000 + RND.nextInt(900000)));
        st.list("verifyCodes").add(c);
        return ok(c.getString("code"));
    }

    static JSONObject captcha(StubServer.Req r, State st) {
        JSONObject c = st.find("captchas", "token", r.get("token"));
        return c != null && c.getString("code").equalsIgnoreCase(String.valueOf(r.get("verifyCode")).trim()) ? c : null;
    }

    static boolean isPhone(String p) { return p != null && p.matches("1\\d{10}"); }

    static JSONObject newUser(State st, String phone, String pwd) {
        JSONObject u = new JSONObject(true);
        u.put("phonenum", phone);
        u.put("userName", phone);
        u.put("password", pwd);
        u.put("nickName", phone.substring(0, 3) + "****" + phone.substring(7));
        u.put("registerDate", String.valueOf(System.currentTimeMillis()));
        u.put("isDelete", "0");
        return st.add("users", u);
    }

    /** A user as sent to the app (no passwords). */
    static JSONObject pub(JSONObject u) { return State.copy(u, "password", "payPassword"); }

    // 3x5 digit font, rows top to bottom
    static final String FONT = "111101101101111010110010010111111001111100111111001111001111101101111001001"
            + "111100111001111111100111101111111001001001001111101111101111111101111001111";

    /** A grey PNG of the digits with noise. */
    static byte[] png(String digits) throws IOException {
        int z = 6, w = (digits.length() * 4 + 1) * z, h = 7 * z;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int cx = x / z - 1, cy = y / z - 1, d = cx / 4;
                boolean ink = cx >= 0 && cy >= 0 && cy < 5 && d < digits.length() && cx % 4 < 3
                        && FONT.charAt((digits.charAt(d) - '0') * 15 + cy * 3 + cx % 4) == '1';
                raw.write(ink ? 30 + RND.nextInt(40) : 180 + RND.nextInt(70));
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(idat)) { raw.writeTo(d); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream i = new DataOutputStream(ihdr);
        i.writeInt(w);
        i.writeInt(h);
        i.write(new byte[]{8, 0, 0, 0, 0});
        chunk(o, "IHDR", ihdr.toByteArray());
        chunk(o, "IDAT", idat.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}
