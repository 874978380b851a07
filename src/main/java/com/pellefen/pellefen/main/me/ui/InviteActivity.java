/*
 * Shows the user's invite code and QR image, lets the user share an invite link to WeChat, and
 * saves the QR image to storage. initData fills the code and image from values in shared
 * preferences. The share menu's item position picks the WeChat target, and the outcome comes back
 * through wechatShareSuccess or wechatShareFail. Saving runs on a background thread that
 * downloads, decodes and writes a JPEG, then posts SAVE_SUCCESS with the path or SAVE_FAIL to the
 * main-thread handler.
 */
package com.pellefen.pellefen.main.me.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseActivity;
import com.pellefen.pellefen.base.MyApplication;
import com.pellefen.pellefen.utils.IWechatShareListener;
import com.pellefen.pellefen.utils.ImageUtil;
import com.pellefen.pellefen.utils.WeChatUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 分享邀请码
 */
public class InviteActivity extends BaseActivity implements IWechatShareListener {

    private ImageView iv_back;
    private TextView tv_title;
    private Button btn_share;
    private TextView tv_phone;
    private SimpleDraweeView sdv_code;
    private TextView tv_save;

    private NormalListDialog dialog;
    /**
     * Set by the save thread. Every save writes a new file; the handler scans the path that its
     * message carries.
     */
    private File file;

    private final int SAVE_SUCCESS = 100;
    private final int SAVE_FAIL = 101;

    /**
     * The handler is created on the main thread, so the toast and broadcast in handleMessage run
     * there even though the save thread sends the messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SAVE_SUCCESS:
                    Bundle bundle = msg.getData();
                    ToastUtils.showShort("保存成功!" + bundle.get("path"));
                    // Uses the path carried in the message rather than the shared field, so each
                    // message scans its own file.
                    Uri uri = Uri.fromFile(new File(bundle.getString("path")));
                    // The media scan broadcast makes the saved JPEG visible to gallery apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    break;
                case SAVE_FAIL:
                    ToastUtils.showShort("保存失败");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        // 初始化界面
        initView();
        // 初始化title
        initTitle();
        // 初始化数据
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        String invite_code = MyApplication.getInstance().getSpUtils().getString("invite_code");
        // With an empty code, the layout's default text stays.
        if (!StringUtils.isEmpty(invite_code)) {
            tv_phone.setText(invite_code);
        }
        String qrcode = MyApplication.getInstance().getSpUtils().getString("invite_qrcode");
        String root_url = MyApplication.getInstance().getSpUtils().getString("root_url");
        if (!StringUtils.isEmpty(qrcode)) {
            // The image address is the stored root URL and QR path joined with no separator added.
            sdv_code.setImageURI(root_url + qrcode);
        }
    }

    private void initView() {
        // 初始化弹出对话框
        ArrayList<DialogMenuItem> items = new ArrayList<>();
        // List order matters: position 0 is 微信 and 1 is 朋友圈, and the position is passed to
        // ShareWeb as the share target.
        DialogMenuItem item1 = new DialogMenuItem("微信", R.mipmap.ic_wechat);
        DialogMenuItem item2 = new DialogMenuItem("朋友圈", R.mipmap.wechat_friend);
        items.add(item1);
        items.add(item2);
        dialog = new NormalListDialog(this, items);
        dialog.isTitleShow(false);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The app registers with WeChat before each share, and this activity receives the
                // result.
                WeChatUtil.getInstance().regToWeChat(InviteActivity.this);

                // Read at tap time and appended to the share link as the invite_code query
                // parameter.
                String invite_code = MyApplication.getInstance().getSpUtils().getString("invite_code");

                // The app logo is decoded for each share and sent as the link's thumbnail.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                WeChatUtil.getInstance().ShareWeb(
                        "http://invite.example/register_test/index.html?invite_code=" + invite_code,
                        "用户出价，宾馆抢单。住店省钱，推广赚钱。0元创业，空手套白狼！",
                        "用户出价，宾馆抢单。住店省钱，推广赚钱。0元创业，空手套白狼！",
                        bmp, position, InviteActivity.this);
            }
        });
        tv_phone = $(R.id.tv_phone);
        sdv_code = $(R.id.sdv_code);
        btn_share = $(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
        tv_save = $(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preferences are read on the UI thread and captured as finals for the worker
                // thread.
                final String qrcode = MyApplication.getInstance().getSpUtils().getString("invite_qrcode");
                final String root_url = MyApplication.getInstance().getSpUtils().getString("root_url");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The download runs here, off the main thread.
                            byte[] bytes = ImageUtil.getImage(root_url + qrcode);
                            Bitmap src = ImageUtils.bytes2Bitmap(bytes);
                            // A millisecond timestamp names the file, so each save makes a new
                            // file under the external storage directory.
                            file = new File(Environment
                                    .getExternalStorageDirectory(), "/kezhenyun/cache/" + System.currentTimeMillis() + ".jpg");
                            boolean flag = ImageUtils.save(src, file, Bitmap.CompressFormat.JPEG);
                            if (flag) {
                                LogUtils.i("path = " + file.getPath());
                                Message msg = new Message();
                                msg.what = SAVE_SUCCESS;
                                Bundle bundle = new Bundle();
                                bundle.putString("path", file.getAbsolutePath());
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(SAVE_FAIL);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(SAVE_FAIL);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("您的邀请号码");
    }

    @Override
    public void wechatShareSuccess() {
        ToastUtils.showShort("分享成功");
        // The share menu is closed only on success; a failure only shows the error.
        dialog.dismiss();
    }

    @Override
    public void wechatShareFail(String error) {
        ToastUtils.showShort(error);
    }
}
