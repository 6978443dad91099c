package cc.fendavan.major.modularUI.account;

import static cc.fendavan.major.modularUI.AppTestSupport.await;
import static cc.fendavan.major.modularUI.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.EditText;

import backend.BackendStandIn;
import cc.fendavan.major.R;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.modularUI.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private BackendStandIn backend;
    private Context context;
    private final UserManager user = UserManager.getInstance();

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.backend();
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.deviceLogin();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Register tab on the device account (BindAccount), then the login tab: login state 2, RESULT_OK. */
    private cc.fendavan.major.modularUI.account.register.LoginActivity submit(boolean register, String email, String pwd) {
        cc.fendavan.major.modularUI.account.register.LoginActivity screen =
                Robolectric.buildActivity(cc.fendavan.major.modularUI.account.register.LoginActivity.class).setup().get();
        screen.findViewById(register ? R.id.register_item : R.id.login_item).performClick();
        type(screen, register ? R.id.register_email : R.id.login_email, email);
        type(screen, register ? R.id.register_pwd : R.id.login_pwd, pwd);
        screen.findViewById(register ? R.id.register_btn : R.id.login_btn).performClick();
        return screen;
    }

    private void registerAndLogin(String email, String pwd) throws Exception {
        Activity screen = submit(true, email, pwd);
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(pwd, backend.account(email).password);
        assertEquals(2, user.getLoginState(context));
    }

    /** Logged out, an empty email and a wrong password each show the app's message and change nothing. */
    @Test
    public void registerLogoutThenLogInWithTheEmail() throws Exception {
        registerAndLogin("reg@mail.test", "secret12");

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.id_account_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dlg_confirm).performClick();
        await(account::isFinishing);
        await(() -> user.getLoginState(context) == 1 && user.getUserId(context) > 0);
        long deviceUser = user.getUserId(context);

        Activity empty = submit(false, "", "secret12");
        assertEquals(context.getString(R.string.user_login_input_email_hint), ShadowToast.getTextOfLatestToast());
        Activity wrong = submit(false, "reg@mail.test", "not-this-one");
        await(() -> "Incorrect email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(empty.isFinishing() || wrong.isFinishing());
        assertEquals(1, user.getLoginState(context));
        assertEquals(deviceUser, user.getUserId(context).longValue());
        assertEquals("secret12", backend.account("reg@mail.test").password);

        Activity login = submit(false, "reg@mail.test", "secret12");
        await(login::isFinishing);
        assertEquals(2, user.getLoginState(context));
        assertEquals(backend.account("reg@mail.test").userId, user.getUserId(context).longValue());
    }

    @Test
    public void changePasswordUnblocksTheScreenAndTheNewOneLogsIn() throws Exception {
        registerAndLogin("pwd@mail.test", "secret12");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.change_old_pass_edt, "secret12");
        type(change, R.id.change_new_pass_edt, "better34");
        type(change, R.id.change_new_pass2_edt, "better34");
        change.findViewById(R.id.id_rl_change_pwd).performClick();
        await(change::isFinishing);
        assertEquals("better34", backend.account("pwd@mail.test").password);

        ChangePasswordActivity again = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        backend.account("pwd@mail.test").password = "changed-elsewhere";
        type(again, R.id.change_old_pass_edt, "better34");
        type(again, R.id.change_new_pass_edt, "third567");
        type(again, R.id.change_new_pass2_edt, "third567");
        again.findViewById(R.id.id_rl_change_pwd).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null && !again.isFinishing()
                && (again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);

        backend.account("pwd@mail.test").password = "better34";
        Activity login = submit(false, "pwd@mail.test", "better34");
        await(login::isFinishing);
    }

    @Test
    public void changeEmail() throws Exception {
        registerAndLogin("old@mail.test", "secret12");
        ChangeEmailActivity change = Robolectric.buildActivity(ChangeEmailActivity.class).setup().get();
        type(change, R.id.change_mail_account1, "new@mail.test");
        type(change, R.id.change_mail_account2, "new@mail.test");
        type(change, R.id.change_mail_pass_et, "secret12");
        change.findViewById(R.id.change_mail_ok_btn).performClick();
        await(change::isFinishing);
        assertNotNull(backend.account("new@mail.test"));
        assertNull(backend.account("old@mail.test"));
    }

    @Test
    public void forgotPasswordSetsANewOneAndOpensLogin() throws Exception {
        registerAndLogin("forgot@mail.test", "secret12");
        ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forgot, R.id.id_tv_mail_forget, "forgot@mail.test");
        tap(forgot.findViewById(R.id.id_btn_submit_code));
        await(() -> forgot.findViewById(R.id.id_verify_layout_a).isShown());
        type(forgot, R.id.id_et_verify_code, backend.forgotCodes.get("forgot@mail.test"));
        type(forgot, R.id.id_et_new_pwd_a, "fresh789");
        type(forgot, R.id.id_et_new_pwd_b, "fresh789");
        tap(forgot.findViewById(R.id.id_btn_submit_code));
        await(() -> "fresh789".equals(backend.account("forgot@mail.test").password));
        await(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        assertEquals(cc.fendavan.major.modularUI.account.register.LoginActivity.class.getName(),
                shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
        await(submit(false, "forgot@mail.test", "fresh789")::isFinishing);
    }

    @Test
    public void reLoginDialogOpensOnlyOnceForALoggedInUser() throws Exception {
        Activity host = Robolectric.buildActivity(AccountActivity.class).setup().get();
        LoginActivity.start(host, "expired");
        assertNotNull(shadowOf(host).getNextStartedActivity());
        Robolectric.buildActivity(LoginActivity.class, new android.content.Intent().putExtra("param_content", "expired")).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        LoginActivity.start(host, "expired again");
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
