package com.app.nightmall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.login.InvitationCodeActivity;
import com.app.nightmall.module.login.RegisterActivity;
import com.app.nightmall.util.weight.onKeyDownUtil;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

import nightmall.backend.Backend;

/**
 * Base of the tests: the backend stand-in runs once per JVM, outside Robolectric's sandboxes, and
 * nightmall.baseUrl points the app at it before any of the app's classes load.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

    public static class Runner extends RobolectricTestRunner {
        static {
            System.setProperty("nightmall.baseUrl", Backend.start());
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("nightmall.backend").build();
        }
    }

    /**
     * What the screens of one test leave in static state goes with it: the next test starts with a
     * new event bus and no last click (Robolectric's clock starts again with each test).
     */
    @After
    public void resetStatics() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field click = onKeyDownUtil.class.getDeclaredField("lastTime");
        click.setAccessible(true);
        click.set(null, 0L);
        if (network != null) client(network);
        network = null;
    }

    private static okhttp3.OkHttpClient network;

    private static void client(okhttp3.OkHttpClient client) throws ReflectiveOperationException {
        Field field = OkGo.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        field.set(OkGo.getInstance(), client);
    }

    /**
     * How the stand-in's answers reach the app: from a request's URL and the stand-in's answer, the
     * answer that the app gets, or an IOException (lost()) as a connection lost.
     */
    protected interface Answers {
        String answer(String url, String body) throws IOException;
    }

    /** Until closed, or until the test ends, the stand-in's answers reach the app as these give them. */
    protected static AutoCloseable answers(Answers answers) throws ReflectiveOperationException {
        okhttp3.OkHttpClient before = OkGo.getInstance().getOkHttpClient();
        if (network == null) network = before;
        client(before.newBuilder().addInterceptor(chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            String body = response.peekBody(Long.MAX_VALUE).string();
            String answer = answers.answer(chain.request().url().toString(), body);
            return answer.equals(body) ? response : response.newBuilder().body(okhttp3.ResponseBody.create(response.body().contentType(), answer)).build();
        }).build());
        return () -> client(before);
    }

    /** A connection lost, as an answer. */
    protected static String lost() throws IOException {
        throw new IOException("connection lost");
    }

    /**
     * Waits until the app sends nothing more by itself: every request answered and its answer
     * handled, including the requests that an answer sends (a screen's filter lists come so).
     */
    protected static void waitForAnswers() {
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds: the app's HTTP answers come back on it. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone number that no member has yet: the backend keeps its members for the whole run. */
    protected static String newPhone() {
        return "139" + (10000000 + new Random().nextInt(90000000));
    }

    /** Logs a new member in as the app does: the SMS-code screen, then the invitation code, skipped. */
    protected static String logIn() {
        String phone = newPhone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_phone)).setText(phone);
        register.findViewById(R.id.tv_code).performClick();
        waitFor(() -> Backend.smsCode(phone) != null);
        ((EditText) register.findViewById(R.id.et_code)).setText(Backend.smsCode(phone));
        register.findViewById(R.id.tv_login).performClick();
        Intent invitation = waitForStarted(register, InvitationCodeActivity.class);
        Activity skip = Robolectric.buildActivity(InvitationCodeActivity.class, invitation).setup().get();
        skip.findViewById(R.id.tv_skip).performClick();
        waitFor(() -> !UserInfoUtils.getUser_Id().isEmpty());
        return phone;
    }

    /** The intent with which the activity started the given screen. */
    protected static Intent waitForStarted(Activity from, Class<?> screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(from).getNextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        return started[0];
    }
}
