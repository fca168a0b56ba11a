/*
 * Shows a list of Bank beans, each row with the bank's name and an icon loaded by Picasso.
 */
package com.welsavex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welsavex.R;
import com.welsavex.bean.Bank;

import java.util.List;

/**
 * Description: 银行选择列表
 */
public class BankAdapter extends ArrayAdapter<Bank> {
	private int resouceId;
	public BankAdapter(Context context, int textViewResourceId, List<Bank> objects){
		super(context, textViewResourceId, objects);
		resouceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated from the constructor's layout id on each call; the icon shows the
		// placeholder drawable until the image URL has loaded.
		View view = LayoutInflater.from(getContext()).inflate(resouceId, null);
		Bank bank = getItem(position);
		ImageView bankIco = (ImageView) view.findViewById(R.id.bank_list_bank_ico);
		TextView bankName = (TextView) view.findViewById(R.id.bank_list_bank_name);
		bankName.setText(bank.getName());
		Picasso.with(getContext()).load(bank.getIcoUrl()).placeholder(R.drawable.placeholder).into(bankIco);
		return view;
	}
}
