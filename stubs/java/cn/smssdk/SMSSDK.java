// Stand-in for Mob SMSSDK's cn.smssdk.SMSSDK (the Mob SDK is not served; no SMS can be sent here): getting a code
// "sends" a fresh random 4-digit code by writing it to the log (tag SMSSDK) and keeping it; submitting checks the
// code against it. The registered handlers get the answer on the main looper.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void registerEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    public static void getVerificationCode(String country, String phone) {
        // Unlike SMSSDK, where Mob's service sends the code by SMS and checks it there, the code
        // here lives only in this process's memory, so only the number written to the log is
        // accepted.
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (codes) {
            codes.put(country + " " + phone, code);
        }
        Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
        HashMap<String, Object> data = new HashMap<>();
        data.put("country", country);
        data.put("phone", phone);
        answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, data);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        boolean matches;
        synchronized (codes) {
            matches = code != null && code.equals(codes.get(country + " " + phone));
            if (matches) {
                codes.remove(country + " " + phone);
            }
        }
        if (matches) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable(
                    "{\"status\":468,\"detail\":\"The verification code is wrong\",\"error_code\":468,\"description\":\"Wrong verification code\"}"));
        }
    }

    private static void answer(final int event, final int result, final Object data) {
        final List<EventHandler> targets;
        synchronized (handlers) {
            targets = new ArrayList<>(handlers);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : targets) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
