/*
 * Themed dialog showing a caller-given title and a vertical RecyclerView of cart items with
 * dividers, with rows built by OverWeightAdapter; its continue button only dismisses it.
 * Everything is set up in the constructor, so callers only create and show it.
 */
package com.ixdetec.dhl.apputil;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetec.dhl.R;
import app.adapter.OverWeightAdapter;
import app.cart.CartItem;

import java.util.List;

public class OverWeightDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private Button continueButton;
    private RecyclerView productList;

    public OverWeightDialog(Activity activity, String title,List<CartItem> listCartItem) {
        super(activity, R.style.dialog_tran);
        // Uses the same dialog_tran theme and dialog_animation window animations as the custom
        // dialogs in AppUtils.
        getWindow().setWindowAnimations(R.style.dialog_animation);

        this.activity=activity;

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.dialog_over_weight, null);
        // Content is given match-parent width so the layout fills the themed window horizontally.
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        continueButton = view.findViewById(R.id.btn_continue);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OverWeightDialog.this.dismiss();
            }
        });

        // Found through the dialog itself, which works because the content view was set above.
        productList = findViewById(R.id.lv_product);

        // The adapter receives the activity as its context along with the caller's item list.
        OverWeightAdapter overWeightAdapter = new OverWeightAdapter(this.activity, listCartItem);
        productList.setLayoutManager(new LinearLayoutManager(activity));
        productList.addItemDecoration(new DividerItemDecoration(productList.getContext(),
                LinearLayoutManager.VERTICAL));
        productList.setAdapter(overWeightAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId() ) {
            case R.id.btn_continue:
                break;
        }
    }

}
