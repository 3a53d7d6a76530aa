/*
 * Shows the user's wallet balance and bank card list, and lets the user delete a card with a long
 * press. On create and on every resume, getMyBankList posts the stored user id to the wallet
 * endpoint. When the reply code is "200" it shows the balance, saves the wallet id, and only then
 * calls getSelectBanks, which rebuilds the list adapter. A long press stores the row position and
 * bank id in fields and opens a dialog whose two rows are handled by this activity's onClick. The
 * first row posts the bank id for deletion and, on "200", removes the row at the stored position.
 * The fields data, currentPos, bankid and m_Dialog link the list, the dialog and the delete
 * callback, so a row must be long-pressed before either dialog row can be clicked.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.adapter.BankListAdapter;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.base.MultiItemTypeAdapter;
import com.example.administrator.hua_young.bean.BankListBean;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.bean.MyBankListBean;
import com.example.administrator.hua_young.bean.WalleteBean;
import com.example.administrator.hua_young.dialog.MyDialog;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.ScreenSizeUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.StatusUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QianBaoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_add_bank;
    private RelativeLayout rl_chongzhi;
    private RelativeLayout rl_tixian;
    private TitleWidget titleWidget;

    private RecyclerView recyclerview;
    /**
     * Read once in onCreate and sent as "userid" in both the wallet request and the card list
     * request.
     */
    private String userid;
    private BankListAdapter adapter;
    private MyDialog m_Dialog;
    private RelativeLayout rl_01;
    private RelativeLayout rl_02;
    /**
     * Index of the last long-pressed row. It is set in onItemLongClick and used by the delete
     * callback to pick which element of data to remove.
     */
    private int currentPos =0;
    private TextView tv_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qianbao);
        //设置状态栏颜色
        StatusUtil.setUseStatusBarColor(this, 0, Color.parseColor("#33000000"));
        //设置状态样的view及字体颜色
        StatusUtil.setSystemStatus(this, true, true);

        // This is the same "huayoung"/"userid" preference that RegiestActivity writes after a
        // successful registration.
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        initView();
        // initView must run first, because the network callbacks started here write to tv_money
        // and recyclerview.
        initData();
    }

    private void initData() {
        getMyBankList();
    }

    private void initView() {
        titleWidget = findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#00de6b"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));
        titleWidget.setRighttv3("消费记录");
        titleWidget.tvExplain.setTextSize(12);
        titleWidget.tvExplain.setTextColor(Color.parseColor("#000000"));
        //消费记录
        titleWidget.tvExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(QianBaoActivity.this,XiaofeiHistoryActivity.class);
                startActivity(intent);

            }
        });

        rl_add_bank = findViewById(R.id.rl_add_bank);
        recyclerview=findViewById(R.id.recyclerview);
        tv_money = findViewById(R.id.tv_money);
        rl_chongzhi = findViewById(R.id.rl_chongzhi);
        rl_tixian = findViewById(R.id.rl_tixian);
        //添加银行卡
        rl_add_bank.setOnClickListener(this);
        //充值
        rl_chongzhi.setOnClickListener(this);
        //提现
        rl_tixian.setOnClickListener(this);
        //RecyclerView布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 设置垂直覆盖
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Only the layout manager is set here; the adapter is attached later, once the card list
        // reply arrives.
        recyclerview.setLayoutManager(layoutManager);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //添加银行卡
            case R.id.rl_add_bank:
                Intent intent=new Intent(this,AddBankCardActivity.class);
                // Sent as a string ("" + int). It holds the wallet id from the last wallet reply,
                // and is 0 until that reply has arrived.
                intent.putExtra("walletid",walletid+"");
                startActivity(intent);
                break;
            //充值
            case R.id.rl_chongzhi:
                Intent intent2=new Intent(this,ChongZhiActivity.class);
                startActivity(intent2);
                break;
            //提现
            case R.id.rl_tixian:
                Intent intent3=new Intent(this,AddBankCardActivity.class);
                startActivity(intent3);
                break;
            // rl_01 and rl_02 are the rows of the delete dialog; showDialog2 attaches this
            // listener to them, so these cases only fire while a dialog is open.
            case R.id.rl_01:
                Map<String, Object> map = new HashMap<>();
                // bankid was set by the long-press handler, so the server deletes the card the
                // user pressed.
                map.put("bankid",bankid);
                HttpClient.postHttp(this, "http://203.0.113.1:8080/Young_user/user/deletebank", map, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("s", result);
                        // The dialog closes on any successful HTTP reply, whether or not the code
                        // is "200".
                        m_Dialog.dismiss();
                        CodeBean codeBean = JSONUtils.parserObject(result, CodeBean.class);
                        if (codeBean.getCode().equals("200")) {
                            //回调删除item
                            data.remove(currentPos);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(QianBaoActivity.this, codeBean.getMsg());
                        }


                    }

                    @Override
                    public void onError(String result) {

                    }
                });
                break;
            // The cancel row only closes the dialog; no request is sent.
            case R.id.rl_02:
                m_Dialog.dismiss();
                break;
        }

    }

    /**
     * Latest card list from the select-bank reply. It is replaced on each successful fetch and
     * read by the long-press handler and the delete callback.
     */
    List<MyBankListBean.Data> data;
    //获取钱包信息，成功后再获取银行卡列表
    private void getMyBankList() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid",userid);
        HttpClient.postHttp(this, "http://203.0.113.1:8080/Young_user/user/wallet", map, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("s", result);
                WalleteBean walleteBean = JSONUtils.parserObject(result, WalleteBean.class);
                // Only code "200" is handled; any other code leaves the balance unchanged and the
                // card list is not requested.
                if (walleteBean.getCode().equals("200")) {
                   double balance=walleteBean.getData().getBalance();
                   walletid=walleteBean.getData().getWalletid();
                    // Stored as a string under "walletid" so it can be read back from the
                    // preferences later.
                    SharedPreferencesUtil.putSharePreStr(QianBaoActivity.this, "huayoung", "walletid",walletid+"");
                   // The double is turned into text by concatenation, so 100 shows as "100.0" and
                   // 12.5 shows as "12.5".
                   tv_money.setText(balance+"");

                   // Chaining the card request inside this callback makes the two requests run in
                   // order: wallet first, then cards.
                   getSelectBanks();

                }
            }

            @Override
            public void onError(String result) {
                Log.e("s", result);
            }
        });

    }
    int walletid;
    //获取银行卡
    private void getSelectBanks() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid",userid);
        HttpClient.postHttp(this, "http://203.0.113.1:8080/Young_user/user/selectbank", map, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("s", result);
                MyBankListBean myBankListBean = JSONUtils.parserObject(result, MyBankListBean.class);
                String code = myBankListBean.getCode();
                if (code.equals("200")) {
                    data = myBankListBean.getData();
                    // A new adapter is built on every fetch, so the list is redrawn from scratch
                    // after each resume.
                    adapter = new BankListAdapter(QianBaoActivity.this, R.layout.list_bank_item, data);
                    recyclerview.setAdapter(adapter);
                    //item点击事件
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // Position and bank id are kept in fields because the delete click
                            // arrives later, in onClick, not inside this call.
                            currentPos=position;
                            bankid=data.get(position).getBankid();
                            showDialog2(bankid);
                            return false;
                        }
                    });

                }
            }


            @Override
            public void onError(String result) {
                Log.e("s", result);

            }
        });
    }
    int bankid;

    List<BankListBean.Bank> bank;
    //删除银行卡自定义dialog
    private void showDialog2(int bankid) {
        m_Dialog = new MyDialog(this, R.style.dialogdialog);
        Window window = m_Dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(QianBaoActivity.this).inflate(R.layout.dialog_pop, null);
        TextView tv_name=view.findViewById(R.id.tv_name);
        TextView tv_cancel=view.findViewById(R.id.tv_cancel);
        rl_01 = view.findViewById(R.id.rl_01);
        rl_02 = view.findViewById(R.id.rl_02);
        int width=ScreenSizeUtils.getWidth(this);
        // The content is as wide as the screen (per ScreenSizeUtils), and its height wraps the
        // inflated layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        m_Dialog.setContentView(view, params);
        m_Dialog.show();
        // Touching outside the dialog closes it without sending a delete.
        m_Dialog.setCanceledOnTouchOutside(true);
        tv_name.setText("删除银行卡");
        tv_cancel.setText("取消");
        // Both rows route to the activity's onClick, where the rl_01 and rl_02 cases handle them.
        rl_01.setOnClickListener(this);
        rl_02.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first launch sends the wallet request
        // twice; it also refreshes the balance and cards when returning from the add-card or
        // recharge screens.
        getMyBankList();
    }
    //改变状态栏字体颜色
    private void changeStatusBarTextColor(boolean isBlack) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (isBlack) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}
