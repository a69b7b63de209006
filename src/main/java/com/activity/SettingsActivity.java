/*
 * Shows and edits the signed-in user's profile settings: avatar, nickname, password, bound phone
 * and the QQ, WeChat and Weibo account links. On creation it asks the server which accounts are
 * bound and shows that status, then sends each tap to a login screen, a popup or a bind/unbind
 * flow. Avatar changes run through activity results in order: camera or gallery, then the system
 * cropper, then a Base64 upload. Binding runs in two OAuth stages that fill shared fields, then
 * BundleRequest sends them; QQ first looks up a union id.
 */
package com.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bean.QQUnionIdBean;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.utils.BitmapUtils;
import com.utils.ImageUtil;
import com.utils.OkHttpUtil;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowDialog;
import com.utils.ShowToast;
import com.widget.CircleTextImageView;
import com.widget.popupwindow.ChangeAvatarPopup;
import com.widget.popupwindow.ChangeNickNamePopup;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

import tv.vellalio.app.R;

/**
 * Implements the two popup listener interfaces, so the avatar popup calls back into
 * onTakePhoto/onChoosePhoto and the nickname popup calls onConfirmOp.
 */
public class SettingsActivity extends TitleBarActivity implements View.OnClickListener, ChangeAvatarPopup.OnDialogListener, ChangeNickNamePopup.OnDialogListener {

    /**
     * Set in initUmengLogin during onCreate, before any click can use it; drives OAuth and
     * receives forwarded activity results.
     */
    private UMShareAPI mShareAPI;
    private View view;

    /**
     * MediaStore row created in onTakePhoto as the camera's output target and queried again when
     * the RE_CAMERA result arrives, so it must survive between those two calls.
     */
    private Uri photoUri;

    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart;
     * they must not collide with codes the share SDK uses for its own results.
     */
    private final int RE_PICTURE = 2001;
    private final int RE_CAMERA = 2002;
    private final int LOG_IN = 2003;
    private final int TRY_CROP_PHOTO = 2004;

    private LinearLayout modifyAvatar, modifyUserNick, modifyPassword, modifyBindPhone, modifyBindEmail, modifyBindSina, modifyBindWeiXin, modifyBindQQ;

    private TextView userNick, bindPhone, bindEmail, bindSina, bindWeiXin, bindQQ;

    private CircleTextImageView userAvatar;

    /**
     * Bind payload fields: getThirdMsg fills them from OAuth data and BundleRequest posts them
     * all. Values from an earlier attempt stay until overwritten.
     */
    private String openId = "";
    private String type = "";

    private String nickName = "示例昵称";
    private String gender = "2";
    private String profile_url = "";
    private String addtime = "";
    private String access_token = "";
    private String refresh_token = "";
    private String expire_time = "";

    /**
     * Set from the user_bind response, a successful bind or an unbind; each decides whether a tap
     * on that row starts OAuth or offers to unbind.
     */
    private boolean isBindQQ, isBindWeiXin, isBindSina;

    /**
     * Platform of the auth in progress, recorded by umAuthListener; getThirdMsg, umAuthMsgListener
     * and BundleRequest all branch on it.
     */
    private SHARE_MEDIA platform;

    /**
     * Stays null until the user_bind response arrives, and is passed to ChangeBindPhoneActivity
     * unchanged, so a tap before then sends null.
     */
    private Boolean isBindPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(mContext).inflate(R.layout.activity_settings, null, false);
        setTitleBarText("个人设置");
        setContentView(R.layout.activity_settings);

        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        modifyAvatar = (LinearLayout) findViewById(R.id.ll_setting_modify_user_avatar);
        userAvatar = (CircleTextImageView) findViewById(R.id.iv_setting_avatar);
        modifyUserNick = (LinearLayout) findViewById(R.id.ll_setting_modify_user_nick);
        userNick = (TextView) findViewById(R.id.tv_setting_user_nick);
        modifyPassword = (LinearLayout) findViewById(R.id.ll_setting_modify_password);
        bindPhone = (TextView) findViewById(R.id.tv_bind_phone);
        modifyBindPhone = (LinearLayout) findViewById(R.id.ll_setting_bind_phone);
        bindEmail = (TextView) findViewById(R.id.tv_bind_email);
        modifyBindEmail = (LinearLayout) findViewById(R.id.ll_setting_bind_email);
        bindQQ = (TextView) findViewById(R.id.tv_bind_QQ);
        modifyBindQQ = (LinearLayout) findViewById(R.id.ll_setting_QQ);
        bindWeiXin = (TextView) findViewById(R.id.tv_bind_weixin);
        modifyBindWeiXin = (LinearLayout) findViewById(R.id.ll_setting_weiXin);
        bindSina = (TextView) findViewById(R.id.tv_bind_sina);
        modifyBindSina = (LinearLayout) findViewById(R.id.ll_setting_siNa);

        modifyAvatar.setOnClickListener(this);
        modifyUserNick.setOnClickListener(this);
        modifyPassword.setOnClickListener(this);
        modifyBindPhone.setOnClickListener(this);
        modifyBindEmail.setOnClickListener(this);
        modifyBindQQ.setOnClickListener(this);
        modifyBindWeiXin.setOnClickListener(this);
        modifyBindSina.setOnClickListener(this);

        //获取第三方账号及手机的绑定状态
        getEnqueue("https://api.app.example/apiv1/user/user_bind?", new OkHttpUtil.NetCallBack()
        {
            @Override
            public void onSucceed(String json)
            {
                try
                {
                    // Reads the qq, weibo, wechat and mobile strings from returnData in order;
                    // getString throws on a missing key, so one absent key skips every check after
                    // it and those rows keep their layout defaults.
                    JSONObject dataObject = new JSONObject(json).getJSONObject("returnData");
                    {
                        // The server marks a bound account with "0"; any other value leaves the
                        // row as unbound.
                        if (dataObject.getString("qq").equals("0"))
                        {
                            bindQQ.setText("已绑定");
                            bindQQ.setTextColor(ContextCompat.getColor(mContext, R.color.blue2));
                            isBindQQ = true;
                        }
                        if (dataObject.getString("weibo").equals("0"))
                        {
                            bindSina.setText("已绑定");
                            bindSina.setTextColor(ContextCompat.getColor(mContext, R.color.blue2));
                            isBindSina = true;
                        }
                        if (dataObject.getString("wechat").equals("0"))
                        {
                            bindWeiXin.setText("已绑定");
                            bindWeiXin.setTextColor(ContextCompat.getColor(mContext, R.color.blue2));
                            isBindWeiXin = true;
                        }
                        // "1" stands for no phone; any other value is taken as the number itself,
                        // cached under userPhone and shown in the row.
                        if (!dataObject.getString("mobile").equals("1"))
                        {
                            SharedPreferenceUtil.setString("userPhone", dataObject.getString("mobile"));
                            bindPhone.setText(dataObject.getString("mobile"));
                            isBindPhone = true;
                        }
                        else
                        {
                            bindPhone.setText("未绑定");
                            isBindPhone = false;
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String reason)
            {
                ShowToast.shortToast(reason);
            }
        });

        // Must run in onCreate so mShareAPI exists before any bind tap or forwarded activity
        // result needs it.
        initUmengLogin();

        // An empty userId means nobody is signed in, so a fixed placeholder name is shown instead
        // of the cached nickname.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId")))
        {
            userNick.setText("游戏头条");
        } else
        {
            userNick.setText(SharedPreferenceUtil.getString("userNick"));
        }
        // Loads the cached avatar URL at once, without waiting for the server.
        updateAvatar();
    }

    @Override
    protected boolean isSupportSwipeBack()
    {
        return false;
    }

    @Override
    public void onClick(View v)
    {
        // Every branch first checks for a stored userId and opens LoginActivity when it is empty,
        // so no action below runs for a signed-out user.
        switch (v.getId())
        {
            case R.id.ll_setting_modify_user_avatar:
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId")))
                {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else
                {
                    // Passing this as listener means the popup's camera and gallery choices arrive
                    // at onTakePhoto and onChoosePhoto.
                    ChangeAvatarPopup mPopWindow = new ChangeAvatarPopup(mContext, this);
                    mPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.ll_setting_modify_user_nick:
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId")))
                {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else
                {
                    // The entered text comes back through onConfirmOp, which checks and uploads
                    // it.
                    ChangeNickNamePopup mPopWindow = new ChangeNickNamePopup(mContext, this);
                    mPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.ll_setting_modify_password:
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId")))
                {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else
                {
                    changePassword();
                }
                break;
            case R.id.ll_setting_bind_phone:
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId")))
                {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                else
                {
                    Intent intetChangePhone = new Intent(mContext, ChangeBindPhoneActivity.class);
                    // Tells the phone screen whether to change a bound number or bind a new one;
                    // this is the value set by the user_bind response.
                    intetChangePhone.putExtra("isBindPhone", isBindPhone);
                    startActivity(intetChangePhone);
                }
                break;
            case R.id.ll_setting_QQ:
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId")))
                {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else if (!isBindQQ)
                {
                    // Starts the two-stage bind: umAuthListener records the platform and tokens,
                    // then asks for profile data, which umAuthMsgListener uses to finish the bind.
                    mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);
                }
                else
                {
                    // Unbinding needs confirmation; only the confirm button posts the request, and
                    // local state changes only after the server reports success.
                    ShowDialog.showSelectDialog(mContext, "解绑QQ", "是否确定解绑?", "", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Map<String, String> params = new HashMap<>();
                            // These platform keys ("qq", "weibo", "wechat") are the same strings
                            // getThirdMsg stores in type for binding.
                            params.put("platform", "qq");
                            postEnqueue("https://api.app.example/apiv1/user/openid_unbind?", params, new OkHttpUtil.NetCallBack()
                            {
                                @Override
                                public void onSucceed(String json)
                                {
                                    ShowToast.shortToast("解绑成功");
                                    // Clearing the flag makes the next tap on this row start OAuth
                                    // again instead of the unbind dialog.
                                    isBindQQ = false;
                                    bindQQ.setText("未绑定");
                                    bindQQ.setTextColor(ContextCompat.getColor(mContext, R.color.grey1));

                                }
                                @Override
                                public void onFailed(String reason)
                                {
                                    ShowToast.shortToast(reason);
                                }
                            });

                        }
                    });

                }
                break;
            case R.id.ll_setting_siNa:
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId")))
                {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else if (!isBindSina)
                {
                    mShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, umAuthListener);
                }
                else
                {
                    // Same confirm-then-unbind flow as QQ, with the "weibo" key.
                    ShowDialog.showSelectDialog(mContext, "解绑微博", "是否确定解绑?", "", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Map<String, String> params = new HashMap<>();
                            params.put("platform", "weibo");
                            postEnqueue("https://api.app.example/apiv1/user/openid_unbind?", params, new OkHttpUtil.NetCallBack()
                            {
                                @Override
                                public void onSucceed(String json)
                                {
                                    ShowToast.shortToast("解绑成功");
                                    isBindSina = false;
                                    bindSina.setText("未绑定");
                                    bindSina.setTextColor(ContextCompat.getColor(mContext, R.color.grey1));

                                }

                                @Override
                                public void onFailed(String reason)
                                {
                                    ShowToast.shortToast(reason);
                                }
                            });
                        }
                    });

                }

                break;
            case R.id.ll_setting_weiXin:
                if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId")))
                {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else if (!isBindWeiXin)
                {
                    mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                }
                else
                {
                    // Same confirm-then-unbind flow as QQ, with the "wechat" key.
                    ShowDialog.showSelectDialog(mContext, "解绑微信", "是否确定解绑?", "", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Map<String, String> params = new HashMap<>();
                            params.put("platform", "wechat");
                            postEnqueue("https://api.app.example/apiv1/user/openid_unbind?", params, new OkHttpUtil.NetCallBack()
                            {
                                @Override
                                public void onSucceed(String json)
                                {
                                    ShowToast.shortToast("解绑成功");
                                    isBindWeiXin = false;
                                    bindWeiXin.setText("未绑定");
                                    bindWeiXin.setTextColor(ContextCompat.getColor(mContext, R.color.grey1));

                                }
                                @Override
                                public void onFailed(String reason)
                                {
                                    ShowToast.shortToast(reason);
                                }
                            });

                        }
                    });

                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK before the resultCode check, so it gets its
        // OAuth results, cancelled ones included.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera, gallery or crop results end here with nothing done.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == RE_CAMERA)
            {
                // Gets the camera photo's file path from the DATA column of photoUri, since the
                // decode and EXIF steps need a file path, not a content URI.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = mContext.getContentResolver().query(photoUri, filePathColumn, null, null, null);
                // A null cursor means the provider could not answer the query, so the flow stops
                // with a toast.
                if (cursor == null)
                {
                    ShowToast.shortToast("您的手机缺少必要支持");
                    return;
                }
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                int degree = readPictureDegree(picturePath);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decodes at half width and height to save memory; for example a 4000x3000 photo
                // decodes as 2000x1500.
                opts.inSampleSize = 2;
                Bitmap originBitmap = BitmapFactory.decodeFile(picturePath, opts);
                // Saves an upright copy of the photo as a new gallery image so the cropper gets
                // correctly oriented input; the result is null if decoding or the insert failed.
                String imageUri = originBitmap == null ? null : MediaStore.Images.Media.insertImage(mContext.getContentResolver(), rotatingImageView(originBitmap, degree), null, null);
                if (imageUri == null)
                {
                    ShowToast.shortToast("发生意外，无法写入相册");
                    return;
                }
                Uri uri = Uri.parse(imageUri);
                beginCrop(uri);
            }
            if (requestCode == RE_PICTURE)
            {
                // The gallery pick returns the chosen image's content URI in data, which goes
                // straight to the cropper.
                if (data != null)
                    beginCrop(data.getData());
            }
            // With return-data set in beginCrop, the cropped bitmap comes back as the "data"
            // extra; without it nothing is uploaded.
            if (requestCode == TRY_CROP_PHOTO && data != null && data.getParcelableExtra("data") != null)
            {
                Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                mProcessDialog.setTitle("正在上传头像").showNormal();

                // On success, stores the new avatar URL, broadcasts UPDATE_AVATAR to other
                // listeners, then redraws. The URL must be stored first because updateAvatar reads
                // it from preferences.
                OkHttpUtil.postEnqueueUploadAvatarByJson("https://api.app.example/apiv1/user/avatar?", BitmapUtils.toBase64String(bitmap), new OkHttpUtil.NetCallBack()
                {
                    @Override
                    public void onSucceed(String json)
                    {
                        try
                        {
                            String avatarUrl = new JSONObject(json).getJSONObject("returnData").getString("userAvatar");
                            SharedPreferenceUtil.setString("userAvatar", avatarUrl);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent().setAction("com.broadcast.UPDATE_AVATAR"));
                            updateAvatar();
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the progress dialog closes even when the
                        // response fails to parse.
                        mProcessDialog.dismiss();

                    }

                    @Override
                    public void onFailed(String reason)
                    {
                        ShowToast.shortToast("上传失败");
                        mProcessDialog.dismiss();
                    }
                });
            }

        }
    }

    /**
     * Maps the EXIF orientation tag to a clockwise angle: ROTATE_90, 180 and 270 give 90, 180 and
     * 270. Normal, mirrored or missing tags, and unreadable files, give 0.
     */
    private int readPictureDegree(String picturePath)
    {
        int degree = 0;
        try
        {
            ExifInterface exifInterface = new ExifInterface(picturePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns a copy rotated by angle with filtering on; at 90 or 270 degrees width and height
     * swap, so a 2000x1500 image becomes 1500x2000.
     */
    private Bitmap rotatingImageView(Bitmap bitmap, int angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatingBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return rotatingBitmap;
    }

    /**
     * Asks the system crop activity for a square crop scaled to 150x150. The bitmap is returned
     * inline in the result, which suits only a small image, and the result comes back under
     * TRY_CROP_PHOTO.
     */
    private void beginCrop(Uri source)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/jpeg");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, TRY_CROP_PHOTO);
    }

    @Override
    public void onTakePhoto()
    {

        // Needs mounted external storage; otherwise no MediaStore entry is made and the camera is
        // not started.
        String SDState = Environment.getExternalStorageState();
        if (!SDState.equals(Environment.MEDIA_MOUNTED))
        {
            ShowToast.shortToast("未挂载外部存储");
        } else
        {
            ContentValues values = new ContentValues();
            // Inserting empty ContentValues creates an image row whose URI is the camera's output
            // target; it is kept in photoUri for the RE_CAMERA branch.
            photoUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (photoUri != null)
            {
                Intent intent = new Intent();
                intent.setAction("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, RE_CAMERA);
            } else ShowToast.shortToast("发生意外，无法写入相册");
        }
    }

    @Override
    public void onChoosePhoto()
    {
        try
        {
            // The catch shows a toast when starting the picker throws, for example when no app can
            // handle the pick.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, RE_PICTURE);
        } catch (Exception e)
        {
            ShowToast.shortToast("未检测到手机相册");
        }
    }

    @Override
    public void onConfirmOp(final String s)
    {
        // Only the empty string is refused; text made only of spaces is sent as is.
        if (s.equals(""))
        {
            ShowToast.shortToast("用户昵称不能为空");
        } else
        {
            mProcessDialog.setTitle("正在修改昵称").showNormal();
            Map<String, String> params = new HashMap<>();
            params.put("userNick", s);
            postEnqueue("https://api.app.example/apiv1/user/usernick?", params, new OkHttpUtil.NetCallBack()
            {
                @Override
                public void onSucceed(String json)
                {
                    // On success, broadcasts UPDATE_USER_NICKNAME, then caches the nickname under
                    // userNick and shows it, so this screen and the cache agree.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent().setAction("com.broadcast.UPDATE_USER_NICKNAME"));
                    ShowToast.shortToast("修改完成");
                    SharedPreferenceUtil.setString("userNick", s);
                    userNick.setText(s);
                    mProcessDialog.dismiss();
                }
                @Override
                public void onFailed(String reason)
                {
                    mProcessDialog.dismiss();
                    ShowToast.shortToast(reason);
                }
            });
        }

    }

    /**
     * The "change" type extra tells ChangePasswordActivity this is a change by a signed-in user.
     */
    public void changePassword()
    {
        Intent intentChange = new Intent(mContext, ChangePasswordActivity.class);
        intentChange.putExtra("type", "change");
        startActivity(intentChange);
    }

    /***
     * 更新头像
     */
    private void updateAvatar()
    {
        // Uses the URL cached under userAvatar, with iv_avatar as the fallback image.
        ImageUtil.loadAvatarImage(SharedPreferenceUtil.getString("userAvatar"), userAvatar, R.drawable.iv_avatar);
    }

    /**
     * Shows bound if either the in-memory flag or the cached isQQBind preference says so; only the
     * text changes, not the color.
     */
    private void initBindQQView()
    {
        if (isBindQQ || SharedPreferenceUtil.getBoolean("isQQBind"))
        {
            bindQQ.setText("已绑定");
        } else
        {
            bindQQ.setText("未绑定");
        }
    }

    /**
     * Same rule as the QQ row, using the isWechatBind preference.
     */
    private void initBindWeiXinView()
    {
        if (isBindWeiXin || SharedPreferenceUtil.getBoolean("isWechatBind"))
        {
            bindWeiXin.setText("已绑定");
        } else
        {
            bindWeiXin.setText("未绑定");
        }
    }

    /**
     * Same rule as the QQ row, using the isWeibochatBind preference.
     */
    private void initBindSinaView()
    {
        if (isBindSina || SharedPreferenceUtil.getBoolean("isWeibochatBind"))
        {
            bindSina.setText("已绑定");
        } else
        {
            bindSina.setText("未绑定");
        }
    }


    private void initUmengLogin()
    {
        mShareAPI = UMShareAPI.get(this);
    }

    /**
     * Second bind stage, called with the platform's profile data. getThirdMsg runs again to add
     * nickname and avatar keys. QQ then fetches a union id with the token kept from the first
     * stage; the other platforms bind at once.
     */
    private UMAuthListener umAuthMsgListener = new UMAuthListener()
    {

        @Override
        public void onStart(SHARE_MEDIA platform)
        {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data)
        {
            Log.d("loren++", "获取成功");
            getThirdMsg(data);
            // Branches on the platform recorded by the first stage, not on the callback argument.
            if (SettingsActivity.this.platform != SHARE_MEDIA.QQ)
            {
                BundleRequest();
            }
            else
            {
                getQQUnionId(access_token);
            }
        }


        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t)
        {
            ShowToast.shortToast("绑定失败");
        }


        @Override
        public void onCancel(SHARE_MEDIA platform, int action)
        {
            ShowToast.shortToast("绑定取消");
            Log.d("loren++", "获取取消");
        }

    };

    /**
     * First bind stage, called when OAuth succeeds. It records the platform and token data, then
     * asks the SDK for profile data, which arrives at umAuthMsgListener.
     */
    private UMAuthListener umAuthListener = new UMAuthListener()
    {

        @Override
        public void onStart(SHARE_MEDIA platform)
        {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data)
        {
            Log.d("loren++", "授权成功");
            // Must run before getThirdMsg, which branches on this field and would throw if it were
            // still null.
            SettingsActivity.this.platform = platform;
            getThirdMsg(data);
            mShareAPI.getPlatformInfo(mActivity, platform, umAuthMsgListener);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t)
        {
            ShowToast.shortToast("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action)
        {
            Log.d("loren++", "授权取消");
        }
    };

    /**
     * Copies one platform's OAuth or profile map into the payload fields, stamping addtime in
     * epoch seconds. A key is copied only if present, so the second call keeps tokens from the
     * first. expire_time is now plus the lifetime: at 1000 s with expires_in "3600" it is "4600".
     * A non-numeric lifetime throws NumberFormatException, which is not caught.
     */
    private void getThirdMsg(Map<String, String> data)
    {
        addtime = String.valueOf(System.currentTimeMillis() / 1000);
        if (platform.toString().equals("QQ"))
        {
            // QQ gives no refresh token and its openId is left unset here; getQQUnionId fills it
            // in later.
            type = "qq";
            gender = "2";

            if (data.get("expires_in") != null)
                expire_time = String.valueOf(Long.parseLong(data.get("expires_in")) + System.currentTimeMillis() / 1000);
            if (data.get("access_token") != null)
            {
                access_token = data.get("access_token");
            }

            refresh_token = "";
            if (data.get("screen_name") != null)
                nickName = data.get("screen_name");
            if (data.get("profile_image_url") != null)
                profile_url = data.get("profile_image_url");
        }
        if (platform.toString().equals("SINA"))
        {
            type = "weibo";
            gender = "2";
            // Weibo can nest the profile in a JSON "result" string; top-level screen_name or
            // profile_image_url keys, if present, override it below.
            if (data.containsKey("result"))
            {
                try
                {
                    nickName = new JSONObject(data.get("result")).getString("screen_name");
                    profile_url = new JSONObject(data.get("result")).getString("profile_image_url");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            if (data.get("uid") != null)
                openId = data.get("uid");
            if (data.get("expires_in") != null)
                expire_time = String.valueOf(Long.parseLong(data.get("expires_in")) + System.currentTimeMillis() / 1000);
            if (data.get("access_token") != null)
                access_token = data.get("access_token");
            if (data.get("refresh_token") != null)
                refresh_token = data.get("refresh_token");

            if (data.get("screen_name") != null)
                nickName = data.get("screen_name");
            if (data.get("profile_image_url") != null)
                profile_url = data.get("profile_image_url");
        }
        if (platform.toString().equals("WEIXIN"))
        {
            type = "wechat";
            gender = "2";

            // For WeChat the union id serves as openId, and the lifetime and tokens use camelCase
            // keys such as expiration and accessToken.
            if (data.get("unionid") != null)
                openId = data.get("unionid");

            if (data.get("expiration") != null)
                expire_time = String.valueOf(Long.parseLong(data.get("expiration")) + System.currentTimeMillis() / 1000);

            if (data.get("accessToken") != null)
                access_token = data.get("accessToken");
            if (data.get("refreshToken") != null)
                refresh_token = data.get("refreshToken");

            if (data.get("nickname") != null)
                nickName = data.get("nickname");
            if (data.get("profile_image_url") != null)
                profile_url = data.get("profile_image_url");

        }
    }

    /**
     * Asks the QQ graph endpoint for the union id of the given token. The body must hold a brace
     * pair; the text from the first "{" to the first "}" is parsed with fastjson. On success it
     * sets openId and sends the bind request.
     */
    private String getQQUnionId(final String token)
    {
        final String[] tempOpenId = new String[1];
        getEnqueue(String.format("https://graph.qq.com/oauth2.0/me?access_token=%s&unionid=1", token), new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                String temp = result.substring(result.indexOf("{"), result.indexOf("}") + 1);
                QQUnionIdBean qqUnionIdBean = JSON.parseObject(temp, QQUnionIdBean.class);
                openId = qqUnionIdBean.getUnionid();
                tempOpenId[0] = openId;
                BundleRequest();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                ShowToast.shortToast("绑定失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }
        });
        return tempOpenId[0];
    }

    /**
     * Posts every payload field to openid_bind; all should have been set by getThirdMsg, and by
     * getQQUnionId for QQ.
     */
    private void BundleRequest()
    {
        Map<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("platform", type);
        params.put("nickname", nickName);
        params.put("gender", gender);
        params.put("profile_url", profile_url);
        params.put("addtime", addtime);
        params.put("access_token", access_token);
        params.put("refresh_token", refresh_token);
        params.put("expire_time", expire_time);
        postEnqueue("https://api.app.example/apiv1/user/openid_bind?", params, new OkHttpUtil.NetCallBack()
        {
            @Override
            public void onSucceed(String json)
            {
                // Reads the platform field when the response arrives; anything other than QQ or
                // WEIXIN is treated as Weibo.
                if (platform == SHARE_MEDIA.QQ)
                {
                    isBindQQ = true;
                    bindQQ.setText("已绑定");
                    bindQQ.setTextColor(ContextCompat.getColor(mContext, R.color.blue2));
                } else if (platform == SHARE_MEDIA.WEIXIN)
                {
                    isBindWeiXin = true;
                    bindWeiXin.setText("已绑定");
                    bindWeiXin.setTextColor(ContextCompat.getColor(mContext, R.color.blue2));
                } else
                {
                    isBindSina = true;
                    bindSina.setText("已绑定");
                    bindSina.setTextColor(ContextCompat.getColor(mContext, R.color.blue2));
                }
                ShowToast.shortToast("绑定成功");
            }
            @Override
            public void onFailed(String reason)
            {
                ShowToast.shortToast(reason);
            }
        });
    }

}
