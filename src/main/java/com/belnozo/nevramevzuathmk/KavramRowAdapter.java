/*
 * Shows a list of StringHolder values as single-label rows, reusing views through a ViewHolder
 * kept in each row's tag. An empty list still reports one row, which gets a fixed label and is
 * then hidden. Tapping a row passes its position to openConcept on the hosting activity, which
 * must therefore be a Kavramlar.
 */
package com.belnozo.nevramevzuathmk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class KavramRowAdapter extends BaseAdapter  implements View.OnClickListener{
    private Activity activity;
    private ArrayList items;
    /**
     * Static and shared by all instances; each constructor overwrites it with the inflater of its
     * own activity.
     */
    private static LayoutInflater inflater=null;

    /**
     * Set to the value bound by the most recent getView call, so it tracks drawing, not selection.
     */
    StringHolder selected = null;


    public static class ViewHolder {
        public TextView label;
    }


    public KavramRowAdapter(Activity a, ArrayList items, Resources resLocal)
    {
        this.activity =  a;
        this.items   = items;

        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount()
    {
        // An empty list still reports one row so that getView can draw a hidden placeholder.
        if (items.size()<=0)
            return 1;

        return this.items.size();
    }

    public Object getItem(int position)
    {
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View vi = convertView;

        ViewHolder holder;

        if(convertView == null)
        {
            // Inflating against the parent without attaching it lets the row's root layout
            // parameters take effect inside the list.
            vi = inflater.inflate(R.layout.row_gereklibilgiler, parent, false);

            holder = new ViewHolder();
            holder.label = (TextView) vi.findViewById(R.id.label);

            vi.setTag( holder );
        }
        else{
            holder = (ViewHolder) vi.getTag();
        }



        // The placeholder label is set even though the row is then made INVISIBLE, so it keeps the
        // row's height but is never seen.
        if (items.size()<=0)
        {
            holder.label.setText("Kay\ufffdt bulunamad\ufffd");
            vi.setVisibility(View.INVISIBLE);
        } else{
            vi.setVisibility(View.VISIBLE);

            // Every element of items must be a StringHolder for this cast to succeed.
            this.selected = (StringHolder) items.get(position);

            holder.label.setText(this.selected.getValue()) ;

            // Rebinding replaces the listener from the row's previous position, so a recycled row
            // reports the position it now shows.
            vi.setOnClickListener(new RowClickListener(position));
        }

        return vi;
    }

    @Override
    public void onClick(View v) {
        Log.v("CustomAdapter", "=====Row button clicked");
    }

    private class RowClickListener implements View.OnClickListener
    {
        private int nPosition;

        RowClickListener(int pPosition)
        {
            this.nPosition = pPosition;
        }

        @Override
        public void onClick(View pView)
        {
            ((Kavramlar)activity).openConcept(this.nPosition);
        }

    }

}
