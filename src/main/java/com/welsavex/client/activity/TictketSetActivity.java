/*
 * Editor for a list of ticket types that receives the list in the "tickets" intent extra and
 * returns it as the activity result. The adapter works on the same list object, so adding an entry
 * and calling notifyDataSetChanged refreshes the rows. The footer button adds a blank entry only
 * after the current last entry passes the name and quantity checks, up to 5 entries. The menu's
 * finish item returns the list only when every name is filled in.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.bean.Ticket;
import com.welsavex.client.adapter.TicketAdapter;
import com.welsavex.util.StringUtils;
import com.welsavex.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置票种时
 */
public class TictketSetActivity extends BaseActivity implements  View.OnClickListener {
	/**
	 * This same list instance is handed to TicketAdapter and put back into the result intent.
	 */
	private List<Ticket> tickets;//票种集合
    private ListView listView;//票种列表
    private TextView tv_addTicket;//添加票种控件
    private TicketAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_ticket_set);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initView();
        fullData();
    }
	/**
	 * 填充数据
	 */
    @SuppressWarnings("unchecked")
	private void fullData() {
    	tickets = (List<Ticket>) getIntent().getSerializableExtra("tickets");
    	// A missing or empty extra becomes a list with one blank Ticket. That guarantees a row to
    	// fill in and a last element for addTicket to read.
    	if (tickets == null || tickets.size() <=0) {
			tickets = new ArrayList<Ticket>();
			tickets.add(new Ticket());
		}
    	adapter = new TicketAdapter(this,R.layout.publish_activity_ticket_set_list_item,tickets);
    	listView.setAdapter(adapter);
    	
	}
    /**
     * 画面
     */
    private void initView() {
		listView = (ListView) findViewById(R.id.ticketListView);
		// The button is created in code but given R.id.ticket_add, so onClick can route it like a
		// layout view.
		Button btn_add=new Button(this);
		btn_add.setId(R.id.ticket_add);
		btn_add.setText(R.string.ticket_add);
		btn_add.setOnClickListener(this);
		// initView runs before fullData, so the footer is added before setAdapter, which older
		// ListView versions require.
		listView.addFooterView(btn_add);
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.ticket_add:
			addTicket();//点击添加票种事件
			break;
		default:
		break;
			}
		}


	private void addTicket() {
    	// 判断 名称字数和人数上限是否符合规范
		String ticketName = tickets.get(tickets.size()-1).getName();
		// For example, a one-character name shows the toast, and no row is added.
		if(StringUtils.isEmpty(ticketName)||ticketName.length()<2){
			ToastUtils.show("票种名须在2-5个字之间");
		}else{
			int personNum = tickets.get(tickets.size()-1).getQuantity();
			if(personNum<=0){
				ToastUtils.show("人数上限必须输入");
			}else{
				// The limit is checked only after the last entry is valid. With 5 valid entries
				// the toast appears and the list stays at 5.
				if(tickets.size()>=5){
					 ToastUtils.show("最多添加5种票");
					 return;
				}
				tickets.add(new Ticket());
		    	adapter.notifyDataSetChanged();
			}
		}

	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ticket_set, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        switch (item.getItemId()) {
            case R.id.menu_ticket_finish:
                complete();
                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }
    /**
     * 点击完成后返回数据
     */
    public void complete() {
        // 验证票名称是否为空
    	if(!tickNameIsNull()){
    		 ToastUtils.show("票种名称必须填写");
    	}else{
    		// 返回票种信息
        	Intent intent=new Intent();
        	// The cast is needed because List is not declared Serializable. The entries themselves
        	// must be Serializable for the extra to work.
        	intent.putExtra("tickets", (Serializable)tickets);
        	setResult(RESULT_OK, intent);
        	finish();
    	}
	}

	/**
     * 检测票名称是否都已填写，有空名称时返回false
     */
	public boolean tickNameIsNull() {
		// Returns true only when the list is non-null and every name is non-null and non-empty. An
		// empty list also returns true. For example, names ["A", ""] reach the early return and
		// give false.
		boolean flag = false;
		if(tickets!=null&&tickets.size()>=0){
			for (Ticket ticket : tickets) {
				if (ticket.getName() == null || "".equals(ticket.getName())) {
					return flag;
				}
			}
			flag = true;
		}
		return flag;
	}
}
