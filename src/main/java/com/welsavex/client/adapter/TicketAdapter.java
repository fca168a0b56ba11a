/*
 * Shows one editable row per Ticket. A ViewHolder kept in the row's tag owns three EditTexts whose
 * watchers copy every edit back into the ticket the row currently shows. getView detaches the
 * holder from its ticket, fills the fields, then attaches the new ticket. Without that order,
 * filling a recycled row would write the new values into the ticket it showed before.
 */
package com.welsavex.client.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.welsavex.R;
import com.welsavex.bean.Ticket;

import java.math.BigDecimal;
import java.util.List;

/**
 * Editable ticket types of an activity being published: name, price in yuan and number of
 * tickets. Each edit is written straight into the Ticket of its row.
 */
public class TicketAdapter extends ArrayAdapter<Ticket> {
    /**
     * Kept so getView can inflate the layout given to the constructor.
     */
    private int resouceId;

    public TicketAdapter(Context context, int resource, List<Ticket> objects) {
        super(context, resource, objects);
        resouceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Watchers are added only when a row is first inflated, so a recycled row keeps exactly
        // one watcher per field.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resouceId, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Ticket ticket = getItem(position);
        // The row is detached from its previous ticket while its texts are replaced, so the
        // watchers do not write this ticket's values into the other one.
        holder.ticket = null;
        holder.name.setText(ticket.getName());
        // A zero price shows an empty field. Otherwise trailing zeros are dropped: 12.50 shows as
        // 12.5, and 20.0 shows as 20 because toPlainString writes out the stripped 2E+1.
        holder.price.setText(ticket.getPriced() > 0 ? BigDecimal.valueOf(ticket.getPriced()).stripTrailingZeros().toPlainString() : "");
        // A zero quantity also shows an empty field rather than 0.
        holder.quantity.setText(ticket.getQuantity() > 0 ? String.valueOf(ticket.getQuantity()) : "");
        holder.ticket = ticket;
        return view;
    }

    private static class ViewHolder {
        /**
         * The ticket edits are written to; while it is null, text changes are ignored.
         */
        private Ticket ticket;
        private EditText name, price, quantity;

        private ViewHolder(View view) {
            name = (EditText) view.findViewById(R.id.ticket_set_name);
            price = (EditText) view.findViewById(R.id.ticket_set_price);
            quantity = (EditText) view.findViewById(R.id.ticket_set_quantity);
            name.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (ticket != null) {
                        ticket.setName(s.toString());
                    }
                }
            });
            // An empty or unreadable price means a free ticket, an empty quantity means none.
            price.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (ticket != null) {
                        try {
                            // Parses the field as typed, so 12.5 is stored as 12.5.
                            ticket.setPriced(Double.parseDouble(s.toString()));
                        } catch (NumberFormatException e) {
                            ticket.setPriced(0);
                        }
                    }
                }
            });
            quantity.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (ticket != null) {
                        try {
                            // A number too large for an int also throws here and is stored as 0,
                            // as an empty field is.
                            ticket.setQuantity(Integer.parseInt(s.toString()));
                        } catch (NumberFormatException e) {
                            ticket.setQuantity(0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Gives empty bodies to the two callbacks the row watchers do not use, so each watcher
     * overrides only afterTextChanged.
     */
    private abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}
