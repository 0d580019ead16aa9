/*
 * Backs an editable list of VOLUME rows, each with a number field, a price field and a delete
 * icon. Edits flow straight back into the bound VOLUME through per-row TextWatchers, so the list
 * holds what the user typed. Deletion is left to the optional VolumeClickListener, which gets the
 * icon tap with its position. The last row never shows the delete icon.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.VOLUME;

import java.util.ArrayList;

public class VolumeAdapter extends BaseAdapter {

    public ArrayList<VOLUME> volumes;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Gets the number field's text appended on every bind, so it holds one entry per getView call
     * rather than one per row.
     */
    public ArrayList<String> numberTexts = new ArrayList<>();
    private VolumeClickListener clickListener = null;

    public VolumeAdapter(ArrayList<VOLUME> volumes, Context context) {
        this.volumes = volumes;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return null == volumes ? 0 : volumes.size();
    }

    @Override
    public Object getItem(int position) {
        return volumes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        VolumeViewHolder holder;
        if (convertView == null) {
            holder = new VolumeViewHolder();
            convertView = inflater.inflate(R.layout.bonus_item, null);
            holder.numberField = (EditText) convertView.findViewById(R.id.et_num);
            holder.priceField = (EditText) convertView.findViewById(R.id.et_price);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (VolumeViewHolder) convertView.getTag();
        }

        // Only rows before the last offer delete, so with three rows only rows 0 and 1 show the
        // icon.
        if (position == volumes.size() - 1) {
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }


        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onItemClick(v, position);
                }
            }
        });

        // The old watchers are removed before setText because a recycled row's watchers still
        // capture its previous position. Left attached, loading this row's values would write them
        // into the earlier VOLUME.
        holder.priceField.removeTextChangedListener(holder.priceWatcher);
        holder.numberField.removeTextChangedListener(holder.numberWatcher);
        holder.priceField.setText(volumes.get(position).getPrice());
        holder.numberField.setText(volumes.get(position).getNumber());


        // New watchers capture this bind's position and store the text into that VOLUME after
        // every edit. They are added only after setText, so loading the stored values does not
        // echo back.
        holder.numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String numStr = s.toString();
                volumes.get(position).setNumber(numStr);
            }
        };
        holder.numberField.addTextChangedListener(holder.numberWatcher);

        holder.priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String priceStr = s.toString();
                volumes.get(position).setPrice(priceStr);
            }
        };
        holder.priceField.addTextChangedListener(holder.priceWatcher);
        // Read after setText, so this is the stored number of the VOLUME at this position.
        String num = holder.numberField.getText().toString();
        numberTexts.add(num);


        return convertView;
    }

    class VolumeViewHolder {
        ImageView deleteIcon;
        EditText numberField;
        EditText priceField;
        TextWatcher numberWatcher;
        TextWatcher priceWatcher;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setVolumes(ArrayList<VOLUME> volumes) {
        this.volumes = volumes;
    }

    public void setOnItemClickListener(VolumeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface VolumeClickListener {
        public void onItemClick(View v, int position);
    }


}
