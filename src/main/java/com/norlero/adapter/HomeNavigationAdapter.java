/*
 * Parses the menu JSON once, in the constructor, into two lists kept index-aligned; getItemCount
 * reads names, and onBindViewHolder reads both at the same position. Each row is a TextView from
 * row_navigation whose click starts ActivityProductList with that entry's type as the int extra.
 */
package com.norlero.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlero.R;
import com.norlero.activity.category.ActivityProductList;
import com.norlero.constant_class.JSON_Names;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The left drawer's menu: one row per entry of the JSON text [{"name": ..., "type": ...}, ...].
 * A tap opens the product list of that entry's type.
 */
public class HomeNavigationAdapter extends RecyclerView.Adapter<HomeNavigationAdapter.ViewHolder> {

    private final Context context;
    private final List<String> names = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();

    public HomeNavigationAdapter(Context context, String menuData) {
        this.context = context;
        try {
            JSONArray menu = new JSONArray(menuData);
            for (int i = 0; i < menu.length(); i++) {
                // getString and getInt throw when a key is absent, so one bad entry fails the
                // whole menu: the test's [{"title": "Men"}] gives zero rows.
                JSONObject entry = menu.getJSONObject(i);
                names.add(entry.getString("name"));
                types.add(entry.getInt("type"));
            }
        } catch (JSONException e) {
            Log.e("Parsing-Error", "Navigation Parsing Error : " + e.toString());
            // Clearing drops the entries parsed before the bad one, keeping both lists the same
            // length and the menu all or nothing.
            names.clear();
            types.clear();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires row_navigation's root view to be a TextView.
        return new ViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.row_navigation, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Read into a local so the listener keeps this row's type even after the holder is rebound
        // to another position.
        int type = types.get(position);
        holder.name.setText(names.get(position));
        holder.name.setOnClickListener(v -> context.startActivity(
                new Intent(context, ActivityProductList.class).putExtra(JSON_Names.KEY_TYPE_SHARED_PREFERENCE, type)));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
