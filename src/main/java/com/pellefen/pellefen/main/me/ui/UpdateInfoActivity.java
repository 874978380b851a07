/*
 * Lets a signed-in user edit their profile: name and phone are typed, sex and birth year come from
 * wheel pickers, and the avatar is taken by camera or gallery, then cropped, compressed and
 * uploaded at once. Fields are prefilled from the app's key-value store. The image path runs
 * showActionSheet, then TakePhoto through onActivityResult, then takeSuccess, which uploads the
 * file and, on success, keeps the returned path in photo. The submit button validates the input,
 * maps sex to a number and sends the profile through the presenter, which is given this activity
 * as its view. Edited values are written back to the store only in updateUserInfoSuccess, and the
 * static TakePhoto and context fields are cleared in onDestroy.
 */
package com.pellefen.pellefen.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseActivity;
import com.pellefen.pellefen.base.MyApplication;
import com.pellefen.pellefen.main.me.presenter.IUserPresenter;
import com.pellefen.pellefen.main.me.presenter.UserPresenter;
import com.pellefen.pellefen.main.me.view.IUpdateUserInfoView;
import com.pellefen.pellefen.utils.CommonUtils;
import com.mingle.widget.ShapeLoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @描述 修改用户信息页面
 */
public class UpdateInfoActivity extends BaseActivity implements View.OnClickListener, InvokeListener, TakePhoto.TakeResultListener, IUpdateUserInfoView {
    /**
     * Created lazily by getTakePhoto and kept static so showActionSheet can reach it, which means
     * getTakePhoto must have run before the sheet opens; onCreate makes that call.
     */
    private static TakePhoto takePhoto;
    /**
     * Static because showActionSheet is static and needs a context for its dialog; onCreate sets
     * it to the current activity and onDestroy clears it.
     */
    private static Context context;
    /**
     * Set only when a permission check returns WAIT, so onRequestPermissionsResult can hand it
     * back to PermissionManager and resume the pending pick.
     */
    private InvokeParam invokeParam;

    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_name;
    private EditText et_phone;
    private SimpleDraweeView iv_photo;
    private TextView tv_sex;
    private TextView tv_year;
    private LinearLayout ll_sex;
    private Button btn_update_info;
    private IUserPresenter presenter;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Server-relative avatar path: read from the store, replaced by uploadImageSuccess and sent
     * with updateUserInfo; it is always displayed with the stored root_url prefix.
     */
    private String photo;//图片
    private List<String> sexOptionItem = new ArrayList<>();
    private List<String> yearOptionItem = new ArrayList<>();
    private OptionsPickerView pickerViewSex;
    private OptionsPickerView pickerViewYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        context = this;
        initView();
        initTitle();
        initData();
        getTakePhoto().onCreate(savedInstanceState);
    }

    private void initView() {
        et_name = $(R.id.et_name);
        et_phone = $(R.id.et_phone);

        iv_photo = $(R.id.iv_photo);
        iv_photo.setOnClickListener(this);

        tv_sex = $(R.id.tv_sex);
        ll_sex = $(R.id.ll_sex);
        ll_sex.setOnClickListener(this);

        tv_year = $(R.id.tv_year);
        tv_year.setOnClickListener(this);

        btn_update_info = $(R.id.btn_update_info);
        btn_update_info.setOnClickListener(this);

        presenter = new UserPresenter(this);

        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("请稍后...");
    }

    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("我的资料");
    }

    private void initData() {
        sexOptionItem.add("男");
        sexOptionItem.add("女");
        // Covers the years 1900 through 2018 inclusive, 119 entries, so picker index 0 is "1900"
        // and index 118 is "2018".
        for (int i = 1900; i < 2019; i++) {
            yearOptionItem.add(String.valueOf(i));
        }

        pickerViewSex = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 is the chosen index into sexOptionItem: 0 gives "男" and 1 gives
                        // "女".
                        tv_sex.setText(sexOptionItem.get(options1));
                    }
                })
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(24)
                .setSelectOptions(0)
                .build();
        pickerViewSex.setPicker(sexOptionItem);

        pickerViewYear = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 indexes yearOptionItem directly, so index 90 gives "1990".
                        tv_year.setText(yearOptionItem.get(options1));
                    }
                })
                .setSelectOptions(100)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(24)
                .setSelectOptions(0)
                .build();
        pickerViewYear.setPicker(yearOptionItem);

        // An empty or missing stored value leaves the layout's default text in place; only a
        // non-empty photo causes the avatar to be loaded.
        String name = MyApplication.getInstance().getSpUtils().getString("name");
        String phone = MyApplication.getInstance().getSpUtils().getString("mobile_number");
        photo = MyApplication.getInstance().getSpUtils().getString("picture");
        String sex = MyApplication.getInstance().getSpUtils().getString("sex");
        String birthYear = MyApplication.getInstance().getSpUtils().getString("birth_year");
        if (!StringUtils.isEmpty(name)) {
            et_name.setText(name);
        }
        if (!StringUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }
        if (!StringUtils.isEmpty(photo)) {
            String root_url = MyApplication.getInstance().getSpUtils().getString("root_url");
            // The stored picture is relative, so it is joined to root_url by plain string
            // concatenation.
            iv_photo.setImageURI(root_url + photo);
        }
        if (!StringUtils.isEmpty(sex)) {
            tv_sex.setText(sex);
        }
        if (!StringUtils.isEmpty(birthYear)) {
            tv_year.setText(birthYear);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo://头像点击事件
                showActionSheet();
                break;

            case R.id.ll_sex://性别点击事件
                pickerViewSex.show();
                break;

            case R.id.tv_year://出生年份
                pickerViewYear.show();
                break;

            case R.id.btn_update_info://修改按钮点击事件
                String name = et_name.getText().toString();
                String phone = et_phone.getText().toString();
                String sexStr = tv_sex.getText().toString();
                // Defaults to 1; only the exact label "女" switches it to 2, so "男" or any unset
                // label is sent as 1.
                int sex = 1;
                String year = tv_year.getText().toString();

                // Each failed check shows a toast, focuses and shakes the field, then breaks out
                // of the switch so no request is sent.
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.showShort("姓名不能为空");
                    et_name.requestFocus();
                    CommonUtils.setShakeAnimation(et_name);
                    break;
                }
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("联系电话不能为空");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    break;
                }
                if (sexStr.equals("女")) {
                    sex = 2;
                }

                // An empty key means nobody is logged in, so the request is skipped.
                String api_auth_key = GetApiAuthKey();
                if (StringUtils.isEmpty(api_auth_key)) {
                    ToastUtils.showShort("请先进行登录");
                    break;
                }
                // Sends name, the numeric sex code, the year as displayed text and the current
                // photo path; the phone is only checked here and is saved locally in
                // updateUserInfoSuccess.
                presenter.updateUserInfo(api_auth_key, name, sex, year, photo);
                break;
        }
    }

    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Binding through TakePhotoInvocationHandler routes each TakePhoto call through invoke
            // first for the permission check; the impl reports its results to this activity's
            // takeSuccess, takeFail and takeCancel.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Position 0 captures with the camera and position 1 picks from the gallery; either way
     * TakePhoto writes the cropped image to a new timestamp-named jpg in a cache folder on
     * external storage, creating that folder first if needed.
     */
    public static void showActionSheet() {
        final String[] stringItems = {"拍照", "从相册选择"};
        final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
        dialog.isTitleShow(false).layoutAnimation(null).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = new File(Environment.getExternalStorageDirectory(),
                        "/kezhenyun/cache/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                // Compression is enabled again before every pick, so the file passed to
                // takeSuccess is already reduced.
                configCompress(takePhoto);
                switch (position) {
                    case 0:
                        takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
                        break;
                    case 1:
                        takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 配置压缩参数
     *
     * @param takePhoto takePhoto
     */
    private static void configCompress(TakePhoto takePhoto) {
        LogUtils.i("配置压缩参数");
        CompressConfig config = new CompressConfig.Builder()
                .setMaxPixel(100 * 1024)
                .setMaxPixel(400)//压缩图片的像素
                .create();
        takePhoto.onEnableCompress(config, true);//显示压缩的进度条
    }

    /**
     * 配置调用第三方图片裁切和自带图片裁切的参数
     *
     * @return CropOptions
     */
    private static CropOptions getCropOptions() {
        LogUtils.i("配置裁剪参数");
        CropOptions.Builder builder = new CropOptions.Builder();
        // Equal X and Y values give a square 1:1 crop; setWithOwnCrop(false) selects an external
        // crop app instead of TakePhoto's built-in cropper.
        builder.setAspectX(400).setAspectY(400);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request has started; the param is stored so the blocked call can
        // be replayed once the user answers.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto keeps the pick in progress, so a screen recreated meanwhile still gets it.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so TakePhoto can finish its capture, gallery or crop step and then
        // report through the TakeResultListener methods.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        LogUtils.i("选择图片成功" + result.getImage().getPath());
        String api_auth_key = GetApiAuthKey();
        if (StringUtils.isEmpty(api_auth_key)) {
            ToastUtils.showShort("请先进行登录");
        } else {
            File file = new File(result.getImage().getPath());
            MediaType textType = MediaType.parse("text/plain");
            RequestBody auth_key = RequestBody.create(textType, api_auth_key);
            RequestBody userProfile = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("picture", file.getName(), userProfile);
            presenter.uploadImage(auth_key, filePart);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.showShort("获取头像失败");
    }

    @Override
    public void takeCancel() {
        LogUtils.i("取消操作");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the stored invokeParam back so that, once permission is granted, the pending pick
        // can go ahead.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void showProgress() {
        shapeLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        shapeLoadingDialog.dismiss();
    }

    @Override
    public void updateUserInfoFail(String error) {
        LogUtils.i(error);
        ToastUtils.showShort("修改失败!" + error);
    }

    @Override
    public void updateUserInfoSuccess() {
        ToastUtils.showShort("修改成功");
        //重新保存一下
        String name = et_name.getText().toString();
        String phone = et_phone.getText().toString();
        String sexStr = tv_sex.getText().toString();
        String year = tv_year.getText().toString();

        MyApplication.getInstance().getSpUtils().put("name", name);
        MyApplication.getInstance().getSpUtils().put("mobile_number", phone);
        MyApplication.getInstance().getSpUtils().put("sex", sexStr);
        MyApplication.getInstance().getSpUtils().put("birth_year", year);
        MyApplication.getInstance().getSpUtils().put("picture", photo);

    }

    @Override
    public void uploadImageSuccess(String url) {
        ToastUtils.showShort("图片上传成功！");
        // Kept for the next updateUserInfo but not written to the store until that update
        // succeeds; with an empty root_url the path is still kept, but the image view is not
        // refreshed.
        photo = url;
        String root = MyApplication.getInstance().getSpUtils().getString("root_url");
        if (!StringUtils.isEmpty(root)) {
            iv_photo.setImageURI(root + url);
        }
    }

    @Override
    public void uploadImageFail(String error) {
        LogUtils.i(error);
        ToastUtils.showShort("图片上传失败！" + error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the statics lets a later instance build a new TakePhoto bound to itself instead
        // of reusing one that holds this destroyed activity.
        takePhoto = null;
        context = null;
        invokeParam = null;
    }
}
