/*
 * Binds each saved bank card to a row that shows a masked card number and the bank's icon, loaded
 * from the server photo path.
 */
package com.example.administrator.hua_young.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.CommonAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.MyBankListBean;
import com.example.administrator.hua_young.uitls.GlideUtils;

import java.util.List;

public class BankListAdapter extends CommonAdapter<MyBankListBean.Data> {
    public BankListAdapter(Context context, int layoutId, List<MyBankListBean.Data> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MyBankListBean.Data bank, int position) {
        final String bankcardid = bank.getBankcardid();

        // Keeps only the last four characters, so the card id must be at least four characters
        // long. For "6222021234567890" this gives "7890", and the row reads "**** **** **** 7890".
        String substring = bankcardid.substring(bankcardid.length() - 4, bankcardid.length());
        holder.setText(R.id.tv_bankCard, "**** **** **** "+substring );
        ImageView imageView = holder.getConvertView().findViewById(R.id.iv_bg);

        GlideUtils.loadImageView(mContext,"http://203.0.113.10:8080/photo/"+bank.getIcon(),imageView);
    }

}
