/*
 * Runs the account-management screen: it shows the signed-in user's avatar, nickname, id, region,
 * email state, subscription flag and linked third-party sign-ins, and sends edits back to the
 * server. initView binds the views, loads the user from UserManager and registers the
 * region-picker launcher. onResume redraws the email banner and bind icons each time the screen
 * returns. Avatar changes go from the picker result in onActivityResult through compressRouter,
 * then optional Luban compression, then uploadUserAvatar. Name, subscription, log-out and
 * account-deletion actions each post to an ApiUrls endpoint and wrap the request in
 * showMessageDialog and dismissMessageDialog.
 */
package com.galnotra.android.edit.ui.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.User;
import com.talranex.app.common.R;
import com.talranex.data.AppUser;
import com.talranex.data.CountryRegions;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.ResUtils;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.alsarel.luban.CompressionPredicate;
import com.alsarel.luban.Luban;
import com.alsarel.luban.OnCompressListener;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.http.callback.IAppUploadOrDownloadCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.model.Progress;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.base_lib.widget.CoolEditDialog;
import com.galnotra.android.edit.ui.utils.AccountHelper;
import com.galnotra.android.edit.ui.utils.FileTypeHelper;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.widget.dialog.DestroyAccountDialog;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import app.photos.google.GoogleSignInCallback;

import app.facebook.LoginCallback;

import log.Logger;

import apple.auth.AppleSignInCallback;

import app.provider.OAuthProviderHolder;

import app.provider.OAuthProvider2;

import toast.ToastUtils;

import app.api.ApiUrls;

import obmelio.AuthResultCallback;

import clipboard.ClipboardHelper;

public class AccountManagementActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code handed to the gallery-with-crop picker in openGalleryFormPicture;
     * onActivityResult only handles results carrying this same value.
     */
    public static final int REQUEST_CODE_CHOOSE = 1;
    public static final int REQUEST_CODE_STROAGE = 1000;


    /**
     * Taken once in initView and then reused by refreshLoginStatus, deleteUser and logOut; other
     * methods call UserManager.getInstance again instead of this field.
     */
    private UserManager mUserManager;
    private ShapeableImageView imageAvatar;
    private BaseTextView accountName;
    private BaseTextView accountId;
    private BaseTextView accountRegion;
    private BaseTextView accountEmail;
    private LinearLayout linearChangePassword;
    /**
     * Set from code in refreshUserView and rolled back in the updateSubscribe error paths, so its
     * listener must tell user taps apart from those programmatic changes.
     */
    private Switch switchSubscribe;
    private ShapeableImageView mImgGoogle;
    private ShapeableImageView mImgFacebook;
    private ShapeableImageView mImgApple;
    private ShapeableImageView mImgAmazon;
    private BaseTextView mAccountNotBindAccount;
    /**
     * Created in initView, because registerForActivityResult has to run before the activity
     * reaches STARTED; onOpenRegion only launches it.
     */
    private ActivityResultLauncher<Intent> mRegionLauncher;
    private LinearLayout mAppTitleBluetoothBar;
    private ImageView imageBindEmailIcon;
    private BaseTextView mTextViewBindEmail;


    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_account_management;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_account_management);
    }

    @Override
    public void initView() {
        imageAvatar = findViewById(R.id.image_avatar);
        linearChangePassword = findViewById(R.id.ll_change_password);
        mAppTitleBluetoothBar = findViewById(R.id.app_title_bluetooth_bar);
        mTextViewBindEmail = findViewById(R.id.text_view_bind_email);

        // The back arrow finishes directly, while every other row goes through the shared onClick
        // switch.
        findViewById(R.id.iv_back).setOnClickListener(v->finish());
        findViewById(R.id.ll_change_password).setOnClickListener(this);
        findViewById(R.id.ll_cancel_account).setOnClickListener(this);
        findViewById(R.id.ll_email).setOnClickListener(this);
        findViewById(R.id.ll_name).setOnClickListener(this);
        findViewById(R.id.ll_avatar).setOnClickListener(this);
        findViewById(R.id.btn_login_out).setOnClickListener(this);
        findViewById(R.id.ll_account_id).setOnClickListener(this);
        findViewById(R.id.ll_regions).setOnClickListener(this);
        findViewById(R.id.ll_third_login).setOnClickListener(this);

        accountName = findViewById(R.id.account_name);
        accountId = findViewById(R.id.account_id);
        accountRegion = findViewById(R.id.region_name);
        accountEmail = findViewById(R.id.account_email);
        switchSubscribe = findViewById(R.id.switch_subscribe);
        mImgApple = findViewById(R.id.img_apple);
        mImgGoogle = findViewById(R.id.img_google);
        mImgFacebook = findViewById(R.id.img_facebook);
        mImgAmazon = findViewById(R.id.img_amazon);
        mAccountNotBindAccount = findViewById(R.id.account_not_bind_account);
        imageBindEmailIcon = findViewById(R.id.img_email_right);

        // The manager has to be set before refreshLoginStatus, which reads login state from it and
        // may redirect to sign-in and finish this screen.
        mUserManager = UserManager.getInstance(this);
        refreshLoginStatus();

        switchSubscribe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a real touch, so setChecked calls from
                // refreshUserView or from a failed request's rollback do not trigger another
                // server toggle.
                if (buttonView.isPressed()) {
                    Logger.d("isChecked:"+isChecked);
                    updateSubscribe();
                }
            }
        });

        // Only RESULT_OK reaches handleRegionResult; a cancelled picker leaves the region text as
        // it is.
        mRegionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode()== RESULT_OK){
                handleRegionResult(result.getData());
            }
        });

    }

    /**
     * Takes the first picked image, preferring the cropped copy, and passes it on to
     * compressRouter. The crop path is used only when it is non-null and the selection list is
     * non-empty. Otherwise the first selected original is used. super is called last, whatever
     * branch ran.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("图片  requestCode:" + requestCode + "   resultCode:" + resultCode);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            String cropImageResult = ImagePickResults.obtainCropResult(data);
            if (cropImageResult != null && ImagePickResults.obtainSelectPathResult(data).size() > 0){
                String fileExtension = FilenameUtils.getExtension(cropImageResult);//原始文件后缀名
                String trueFileType = FileTypeHelper.getInstance(mContext).getFileType(new File(cropImageResult));//真实的文件类型
                Logger.d("Matisse.obtainCropResult(data)):%s  头像文件大小FileSize:%s   文件后缀名错误 原始文件名:%s  真实的文件类型:%s",
                        ImagePickResults.obtainCropResult(data), FileUtils.byteCountToDisplaySize(new File(cropImageResult).length()),fileExtension,trueFileType);
                // The comparison ignores case, so "JPG" against "jpg" keeps the name. A cropped
                // "a.jpg" whose content is detected as "png" is renamed, and the returned path
                // replaces cropImageResult for the rest of the flow.
                if (!trueFileType.equalsIgnoreCase(fileExtension)){
                    Logger.w("文件后缀名错误 原始文件名:%s  真实的文件类型:%s", fileExtension, trueFileType);
                    //修改原图文件名称
                    cropImageResult = PathUtils.renameFileExtension(cropImageResult,trueFileType);
                }

                // Reached with the detected-type path when a rename happened, otherwise with the
                // original crop path.
                compressRouter(cropImageResult);
            }else if (ImagePickResults.obtainSelectPathResult(data).size() > 0){
                // Fallback when no crop result exists: only the first selected path is used, with
                // no extension check.
                List<String> selectImageList = ImagePickResults.obtainSelectPathResult(data);
                if (selectImageList != null && selectImageList.size() > 0) {
                    compressRouter(selectImageList.get(0));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Chooses between compressing and uploading directly, based on byte size. The limit is 200 *
     * 1024 = 204800 bytes. A 300 KB file (307200 bytes) goes to compressImage, writing into the
     * crop-compress temp directory. A 150 KB file (153600 bytes) is uploaded as is.
     */
    private void compressRouter(String tempImage) {
        double fileSize = FileUtils.sizeOf(new File(tempImage));
        if (fileSize > 200 * 1024) {//200kb
            List<File> list = new ArrayList<>(1);
            list.add(new File(tempImage));
            compressImage(list, UriFileHelper.dirCropCompressTemp);
        } else {
            uploadUserAvatar(new File(tempImage));
        }
    }

    /**
     * Runs Luban over the given files, writing into the resolved compressDir folder. ignoreBy(200)
     * uses the same 200 limit as compressRouter. compressRouter always passes a one-element list,
     * so one result reaches onSuccess and leads to one upload. Any failure clears the progress
     * dialog and shows the exception message, or "null" when the message is absent.
     */
    private void compressImage(final List<File> fileList, final String compressDir) {
        Luban.with(this)
                .load(fileList)
                .ignoreBy(200)
                .setFocusAlpha(false)
                .setTargetDir(UriFileHelper.getFileDirPath(mContext, compressDir))
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Paths that are empty or end in ".gif" (any case) are left out of
                        // compression, so animated images are not re-encoded.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));

                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        showMessageDialog();
                    }

                    @Override
                    public void onSuccess(File file) {
                        // This dialog is closed before uploadUserAvatar opens its own
                        // upload-progress dialog, so the two never overlap.
                        dismissMessageDialog();
                        uploadUserAvatar(new File(file.getAbsolutePath()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e);
                        dismissMessageDialog();
                        toastError(String.valueOf(e.getMessage()));
                    }
                }).launch();
    }

    /**
     * Routes by the user bean's email state: a blank email opens BindEmailActivity, and a bound
     * but unvalidated email opens VerifyEmailActivity with the "FROM_ACCOUNT_PASSWORD" origin tag
     * and the current address. A validated email does nothing.
     */
    public void onBindEmail(View view) {
        AppUser appUser = UserManager.getInstance(mContext).getUserBean();
        if (StringUtils.isBlank(appUser.getEmail())){
            BindEmailActivity.entranceUI(mContext);
        }else if (appUser.isBindEmailNotValid()){
            VerifyEmailActivity.entranceUI(mContext, "FROM_ACCOUNT_PASSWORD",
                    UserManager.getInstance(mContext).getUserBean().getEmail());
        }
    }

    /**
     * Dispatches row taps by view id. Ids not listed here fall through with no action.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_change_password) {
            startActivity(new Intent(mContext, ChangePasswordActivity.class));
        } else if (viewId == R.id.ll_cancel_account) {
            showCancelAccountDialog();
        } else if (viewId == R.id.ll_email) {
            // Once an email is bound, tapping the row returns early, so an email can be bound only
            // once from here.
            if (!StringUtils.isBlank(UserManager.getInstance(mContext).getUserBean().getEmail())) {
                Logger.w("暂时注释绑定新邮箱功能 只能绑定单次邮箱");
                return;
            }
            BindEmailActivity.entranceUI(mContext);
        } else if (viewId == R.id.ll_name) {
            // The current displayed nickname, trimmed, is used as the dialog's starting text.
            showInputNameDialog(accountName.getText().toString().trim());

        } else if (viewId == R.id.ll_avatar) {
            openGalleryFormPicture();
        } else if (viewId == R.id.btn_login_out) {
            showLogOutDialog();
        } else if (viewId == R.id.ll_account_id) {
            // Copies the shown numeric id as text and confirms it with a toast.
            ClipboardHelper.getInstance(mContext).CopyText(accountId.getText().toString());
            ToastUtils.show(com.talranex.resources.R.string.copy_success);
        } else if (viewId == R.id.ll_regions) {
            onOpenRegion();
        }
        else if (viewId == R.id.ll_third_login) {
            startActivity(new Intent(mContext, ThirdSignInActivity.class));
        }
    }

    /**
     * The result comes back through the callback set up in initView, not through onActivityResult.
     */
    private void onOpenRegion() {
        Intent intent = new Intent(mContext, CountryAndRegionsActivity.class);
        mRegionLauncher.launch(intent);

    }

    /**
     * The extra key "intent_countrt" must match the name the region picker writes. The chosen name
     * is shown at once, then synced through AccountHelper, and the text view is handed over for a
     * lookup by the country id.
     */
    private void handleRegionResult(Intent data) {
            if (data != null && data.hasExtra("intent_countrt"))
            {
                CountryRegions countryName =
                        (CountryRegions) data.getSerializableExtra("intent_countrt");
                Logger.d("countryName:%s", countryName.toString());
                accountRegion.setText(countryName.getCountryName());
                AccountHelper.getInstance().syncCountryId(mContext, countryName);
                AccountHelper.getInstance().getCountryNameById(countryName.getId(), accountRegion);
            }
    }


    /**
     * Passes REQUEST_CODE_CHOOSE so the crop result is recognised in onActivityResult.
     */
    public void openGalleryFormPicture() {
        ImageHelper.getDefault(mContext).openGalleryWithCrop(mContext,REQUEST_CODE_CHOOSE);
    }


    // 展示取消账号弹窗
    public void showCancelAccountDialog() {

        // Cancel only closes the dialog. Confirm closes it first and then starts the deletion
        // request in deleteUser.
        DestroyAccountDialog cancel = new DestroyAccountDialog.Builder (mContext)
                .setTitle(getString(com.talranex.resources.R.string.account_destroy_confirm))
                .setCancel(mContext.getString(com.talranex.resources.R.string.str_cancel),
                        mContext.getResources().getColor(com.talranex.resources.R.color.color_909090), (dialog, i) -> dialog.dismiss())
                .setSure(mContext.getString(com.talranex.resources.R.string.str_save),
                        mContext.getResources().getColor(com.talranex.resources.R.color.color_282828), (dialog, i) -> {
                    dialog.dismiss();
                    deleteUser();

                })
                .build();
        // Any dismissal, from either button or otherwise, stops the dialog's timer through
        // cancelTimer.
        cancel.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancel.cancelTimer();
            }
        });
        cancel.show();
    }

    /**
     * Posts an empty body to CANCEL_ACCOUNT. Errors and server failures close the progress dialog
     * and toast the message. On success the local session is cleared and the screen closes. Unlike
     * logOut, no third-party sign-out or analytics sign-off runs here.
     */
    public void deleteUser() {
        showMessageDialog();
        HashMap<String, Object> hashMap = new HashMap<>();
        post(ApiUrls.CANCEL_ACCOUNT, hashMap, new IAppRequestCallBack<Void>() {
            @Override
            public void OnRequestError(String errorMsg) {
                dismissMessageDialog();
                toastError(errorMsg);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                dismissMessageDialog();
                toastError(appResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(Void obj) {
                // Resets the "skip_login" preference to false before the local logout.
                PreferenceStore.getInstance().put("skip_login", false);
                // 直接登出
                mUserManager.logout();
                //退出成功
                dismissMessageDialog();
                finish();
            }
        });
    }

    /**
     * Edits the nickname, capped at 30 characters of input. "  Ann " is trimmed to "Ann" and sent.
     * An empty field returns before dismiss, so the dialog stays open. Input of only spaces passes
     * that check but trims to empty, so the dialog closes and no request is made.
     */
    public void showInputNameDialog(String oldName) {
        new com.galnotra.android.base_lib.widget.CoolEditDialog.CoolEditBuilder(mContext)
                .setTitle(mContext.getString(com.talranex.resources.R.string.account_setting_name))
                .setContent(oldName)
                .setMaxIntputLength(30)
                .setCancel(mContext.getString(com.talranex.resources.R.string.str_cancel),
                        mContext.getResources().getColor(com.talranex.resources.R.color.color_909090), (dialog, i) -> dialog.dismiss())
                .setSure(mContext.getString(com.talranex.resources.R.string.str_save), mContext.getResources().getColor(com.talranex.resources.R.color.app_color), (dialog, i) -> {
                    // The click listener receives the dialog itself, which is cast back to
                    // CoolEditDialog to read the typed text.
                    CoolEditDialog editText = (CoolEditDialog) dialog;
                    if (editText.getContent().isEmpty() || editText.getContent().length() <= 0) {
                        return;

                    }
                    String content = editText.getContent();

                    content = StringUtils.trim(content);
                    Logger.d("content:" + content);

                    // The dialog is dismissed before the blank check, so a whitespace-only entry
                    // closes it silently.
                    dialog.dismiss();
                    if (StringUtils.isAllBlank(content)){
                        return;
                    }
                    updateUserName(content);

                }).build().show();
    }

    /**
     * The actual log-out request runs only from the confirm button, after the dialog has been
     * dismissed.
     */
    public void showLogOutDialog() {
        new CoolDialog.Builder(mContext)
                .setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.account_login_out))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), (dialog, i) -> dialog.dismiss())
                .setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), (dialog, i) -> {
                    dialog.dismiss();
                    logOut();
                }).build().show();
    }

    /**
     * Posts an empty body to LOG_OUT, and all local sign-out steps wait for success. A failure
     * keeps the user signed in here and only shows the error.
     */
    private void logOut() {
        showMessageDialog();
        HashMap<String, Object> hashMap = new HashMap<>();
        post(ApiUrls.LOG_OUT, hashMap, new IAppRequestCallBack<Void>() {
            @Override
            public void OnRequestError(String errorMsg) {
                dismissMessageDialog();
                toastError(errorMsg);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                dismissMessageDialog();
                toastError(appResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(Void obj) {
                // Ends the analytics profile session before the local user is cleared.
                MobclickAgent.onProfileSignOff();
                PreferenceStore.getInstance().put("skip_login", false);
                //apple GG 退出登录
                processThirdLogin();
                // 直接登出
                mUserManager.logout();
                //退出成功
                dismissMessageDialog();
                // Order matters: processThirdLogin reads the provider ids from the current user
                // bean, so it runs before mUserManager.logout().
                finish();
            }
        });
    }

    /**
     * Signs out of each third-party provider whose id on the user bean is non-blank. Providers
     * with blank ids are skipped. Each proxy is built with an empty callback only so that logout()
     * can be called on it.
     */
    private void processThirdLogin() {
        OAuthProvider2 provider = OAuthProviderHolder.get();
        String appleId = UserManager.getInstance(mContext).getUserBean().getAppleId();
        String amazonId = UserManager.getInstance(mContext).getUserBean().getAmazonId();
        String facebookId = UserManager.getInstance(mContext).getUserBean().getFacebookId();
        String googleId = UserManager.getInstance(mContext).getUserBean().getGoogleId();
        if (!StringUtils.isBlank(appleId)) {
            provider.getAppleProxy(mContext, new AppleSignInCallback() {
                @Override
                public void result(FirebaseUser firebaseUser, AuthResult tokenResult) {

                }
            }).logout();
        }
        if (!StringUtils.isBlank(amazonId)) {
            provider.getAmazonProxy(mContext, new AuthResultCallback() {
                @Override
                public void result(User authUser, AuthorizeResult authorizeResult) {

                }
            }).logout();
        }
        if (!StringUtils.isBlank(facebookId)) {
            provider.getFacebookProxy(mContext, new LoginCallback() {
                @Override
                public void result(AccessToken accessToken, JSONObject jsonObject, Profile profile) {

                }
            }).logout();
        }
        if (!StringUtils.isBlank(googleId)) {
            provider.getGoogleProxy(mContext, new GoogleSignInCallback() {
                @Override
                public void result(GoogleSignInAccount googleSignInAccount, String token, String id) {

                }
            }).logout();
        }
    }

    /**
     * A null or invalid bean sends the user to SignInActivity and finishes this screen. Otherwise
     * every account field is filled in from the bean.
     */
    private void refreshUserView(AppUser appUser) {
        if (!(appUser == null) && appUser.isValidBean()) {
            ImageLoaderUtils.loadCirclePic(mContext, appUser.getAvatar(), imageAvatar);
            accountId.setText(String.valueOf(appUser.getId()));
            accountName.setText(appUser.getNickname());
            // Only the value 1 counts as subscribed. Any other number leaves the switch off. The
            // call does not reach the server because the listener checks isPressed.
            switchSubscribe.setChecked(appUser.getIsSubscribe() == 1);
            linearChangePassword.setVisibility(StringUtils.isBlank(appUser.getEmail()) ? View.GONE : View.VISIBLE);
            refreshBindState(appUser);
            refreshTitleWaring(appUser);
            if (StringUtils.isBlank(appUser.getAppleId()) && StringUtils.isBlank(appUser.getGoogleId()) &&
                    StringUtils.isBlank(appUser.getFacebookId()) && StringUtils.isBlank(appUser.getAmazonId())) {
                mAccountNotBindAccount.setVisibility(View.VISIBLE);
            } else {
                mAccountNotBindAccount.setVisibility(View.GONE);
            }
            // A country id of 0 or below skips the lookup, leaving the region text as it was.
            if (appUser.getSetCountryId() > 0) {
                AccountHelper.getInstance().getCountryNameById(appUser.getSetCountryId(), accountRegion);
            }
        }else {
            startActivity(new Intent(this, SignInActivity.class));
            finish();
        }

    }

    /**
     * When not logged in, null is passed so refreshUserView takes its sign-in redirect branch.
     */
    private void refreshLoginStatus(){
        if (mUserManager.isLogin()){
            refreshUserView(mUserManager.getUserBean());
        }else {
            refreshUserView(null);
        }
    }

    /**
     * Sets the email row and the top banner for three states. With no email, the row shows the
     * grey "not bound" text, the change-password row is hidden and the bind arrow is shown, and
     * the banner shows the bind tip. With an unvalidated email, the address is shown in the
     * warning colour and the banner shows the verify tip. With a validated email, the address is
     * grey and the banner is hidden.
     */
    private void refreshTitleWaring(AppUser appUser) {
        if (StringUtils.isBlank(appUser.getEmail())){
            accountEmail.setText(com.talranex.resources.R.string.str_login_not_bind);
            accountEmail.setTextColor(ResUtils.getColor(com.talranex.resources.R.color.color_999999));
            linearChangePassword.setVisibility(View.GONE);
            imageBindEmailIcon.setVisibility(View.VISIBLE);
        }else {
            accountEmail.setTextColor(ResUtils.getColor(appUser.isBindEmailNotValid() ? com.talranex.resources.R.color.color_FAAD14 : com.talranex.resources.R.color.color_999999));
            accountEmail.setText(appUser.getEmail());
            linearChangePassword.setVisibility(View.VISIBLE);
            imageBindEmailIcon.setVisibility(View.GONE);
        }

        // Both tip branches build the banner the same way: the highlight indexes come from
        // getBindEmailGreenIndex on the hint string and are then applied by initBindEmailTips.
        if (StringUtils.isBlank(appUser.getEmail())) {
            mAppTitleBluetoothBar.setVisibility(View.VISIBLE);
            String hint = ResUtils.getString(com.talranex.resources.R.string.str_account_security_bind_email);
            int[] indexs = AccountHelper.getInstance().getBindEmailGreenIndex(hint);
            AccountHelper.getInstance().initBindEmailTips(mTextViewBindEmail, indexs, hint);
        }else if (appUser.isBindEmailNotValid()){
            mAppTitleBluetoothBar.setVisibility(View.VISIBLE);
            String hint = ResUtils.getString(com.talranex.resources.R.string.str_account_security_verify_email);
            int[] indexs = AccountHelper.getInstance().getBindEmailGreenIndex(hint);
            AccountHelper.getInstance().initBindEmailTips(mTextViewBindEmail, indexs, hint);
        }else {
            mAppTitleBluetoothBar.setVisibility(View.GONE);
        }
    }

    /**
     * Each provider icon is visible only when that provider's id is non-blank. The "not bound"
     * label shows only when all four ids are blank.
     */
    private void refreshBindState(AppUser appUser) {
        mImgApple.setVisibility(StringUtils.isBlank(appUser.getAppleId()) ? View.GONE : View.VISIBLE);
        mImgGoogle.setVisibility(StringUtils.isBlank(appUser.getGoogleId()) ? View.GONE : View.VISIBLE);
        mImgFacebook.setVisibility(StringUtils.isBlank(appUser.getFacebookId()) ? View.GONE : View.VISIBLE);
        mImgAmazon.setVisibility(StringUtils.isBlank(appUser.getAmazonId()) ? View.GONE : View.VISIBLE);
        if (StringUtils.isBlank(appUser.getAppleId()) && StringUtils.isBlank(appUser.getGoogleId()) &&
                StringUtils.isBlank(appUser.getFacebookId()) && StringUtils.isBlank(appUser.getAmazonId())) {
            mAccountNotBindAccount.setVisibility(View.VISIBLE);
        } else {
            mAccountNotBindAccount.setVisibility(View.GONE);
        }
    }


    /**
     * Redraws the email state and the bind icons on every return to this screen, so changes made
     * on the bind, verify or third-party screens show up without recreating the activity.
     */
    @Override
    public void onResume() {
        refreshTitleWaring(UserManager.getInstance(mContext).getUserBean());
        refreshBindState(UserManager.getInstance(mContext).getUserBean());
        super.onResume();
    }

    /**
     * 修改用户昵称
     *
     */
    private void updateUserName(final String name) {
        // Posts the trimmed nickname under the "nickname" key. On success the label is updated
        // from the sent value before refreshUserInfo runs. On error the label keeps its old text.
        showMessageDialog();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("nickname", name);
        post(ApiUrls.EDIT_NICK_NAME, hashMap, new IAppRequestCallBack<Void>() {
            @Override
            public void OnRequestError(String errorMsg) {
                dismissMessageDialog();
                toastError(errorMsg);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                dismissMessageDialog();
                toastError(appResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(Void obj) {
                accountName.setText(name);
                showSuccessMessageDialog(getString(com.talranex.resources.R.string.str_save_success));
                refreshUserInfo();

            }
        });
    }

    /**
     * Sends a GET with no parameters to EDIT_SUBSCRIBE. The switch has already changed by the time
     * this runs, so each failure path flips it back to match the previous state.
     */
    private void updateSubscribe() {
        showMessageDialog();
        get(ApiUrls.EDIT_SUBSCRIBE, null, new AppDataBeanConvert<>(Void.class), new IAppRequestCallBack<Void>() {
            @Override
            public void OnRequestError(String errorMsg) {
                dismissMessageDialog();
                // Reverting here does not start another request, because the listener ignores
                // changes that do not come from a press.
                switchSubscribe.setChecked(!switchSubscribe.isChecked());
                toastError(errorMsg);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                dismissMessageDialog();
                switchSubscribe.setChecked(!switchSubscribe.isChecked());
                toastError(appResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(Void obj) {
                // Success keeps the switch where the user left it, and refreshUserInfo reloads the
                // account data.
                showSuccessMessageDialog(getString(com.talranex.resources.R.string.str_save_success));
                refreshUserInfo();
            }
        });
    }

    /**
     * 修改用户头像
     */
    private void uploadUserAvatar(File file) {
        // Sends the file as the multipart field "file" to UPLOAD_AVATAR, showing upload progress
        // as a percentage. The server's string result is logged as the avatar URL and loaded into
        // the round avatar view.
        showMessageDialog(getString(com.talranex.resources.R.string.str_progress_upload_avatar));
        Logger.d("头像文件大小:%s",FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(file)));
        uploadFile(ApiUrls.UPLOAD_AVATAR, "file", file, new IAppUploadOrDownloadCallBack<String>() {
            @Override
            public void OnProgress(Progress progress) {
                // The ratio of bytes sent to total size is scaled by 100. The int cast drops the
                // fraction, so 25.9 shows as 25.
                float divide = FloatMath.divide(progress.currentSize, progress.totalSize);
                float percent = FloatMath.multiply(divide, 100.0F);
                showPercent((int) percent);
            }

            @Override
            public void OnRequestError(String errorMsg) {
                dismissMessageDialog();
                toastError(errorMsg);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                dismissMessageDialog();
                toastError(appResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(String obj) {
                showSuccessMessageDialog(getString(com.talranex.resources.R.string.str_upload_avatar_success));
                Logger.d("头像Url:" + obj);
                // Shows the new avatar from the returned value right away, then refreshUserInfo
                // reloads the rest of the account.
                ImageLoaderUtils.loadCirclePic(mContext, obj, imageAvatar);

                Logger.d("上传成功：" + obj);
                refreshUserInfo();
            }
        });

    }


}
