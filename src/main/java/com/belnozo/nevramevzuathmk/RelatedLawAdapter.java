/*
 * Binds SettingEntry records to rows of the kanunlar_satiri layout for the Ilgili_Mevzuat screen,
 * filling only the name and title views. Each row shows the entry's key and the key's first
 * character in upper case. An empty list becomes one invisible placeholder row. Tapping a row
 * passes its position to Ilgili_Mevzuat.openCategory.
 */
package com.belnozo.nevramevzuathmk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * İlgili Mevzuat satır işlemleri için
 */
class RelatedLawAdapter extends BaseAdapter implements OnClickListener
{
    /**
     * Must be an Ilgili_Mevzuat, since RowClickListener casts it to that type.
     */
    private Activity        activity;

    private ArrayList items;
    /**
     * One inflater shared by all instances, replaced by every constructor call.
     */
    private static LayoutInflater inflater = null;

    /**
     * Record of the most recently bound row.
     */
    SettingEntry selectedItem = null;

    public RelatedLawAdapter( Activity a, ArrayList artcls, Resources resLocal )
    {
        activity = a;
        items = artcls;

        inflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public int getCount()
    {
        // Reporting one row when empty makes getView produce the hidden placeholder.
        if( items.size() <= 0 )
            return 1;

        return items.size();
    }

    @Override
    public Object getItem( int position )
    {
        return position;
    }

    @Override
    public long getItemId( int position )
    {
        return position;
    }

    public static class ViewHolder
    {
        public TextView lawName;
        public TextView initial;
    }

    public View getView( int position, View convertView, ViewGroup parent )
    {
        View vi = convertView;
        ViewHolder holder;

        if( convertView == null )
        {
            // Other views in this shared layout are left as inflated.
            vi = inflater.inflate( R.layout.kanunlar_satiri, null );

            holder = new ViewHolder();

            holder.lawName  = (TextView)vi.findViewById( R.id.txtkanun );
            holder.initial  = (TextView)vi.findViewById( R.id.txtBaslik );


            vi.setTag( holder );

        }
        else
            holder = (ViewHolder)vi.getTag();


        // The placeholder's text is set, but the row itself is hidden.
        if( items.size() <= 0 )
        {
            holder.lawName.setText( "Kay\ufffdt bulunamad\ufffd" );
            vi.setVisibility( View.INVISIBLE );
        }
        else
        {
            // Reset because the recycled view may be the hidden placeholder.
            vi.setVisibility( View.VISIBLE );
            this.selectedItem       = (SettingEntry)items.get( position );

            holder.lawName.setText( this.selectedItem.getKey());
            // The key needs at least one character, or substring throws
            // StringIndexOutOfBoundsException. toUpperCase uses the default locale, so "icra"
            // gives "İ" under a Turkish locale and "I" otherwise.
            holder.initial.setText( this.selectedItem.getKey().substring( 0, 1 ).toUpperCase());

            // A fresh listener carries the current position for this bind.
            vi.setOnClickListener( new RowClickListener( position ) );
        }


        return vi;
    }

    @Override
    public void onClick( View v )
    {
        Log.v( "CustomAdapter", "=====Row button clicked" );
    }

    private class RowClickListener implements OnClickListener
    {

        private int position;

        RowClickListener( int pos )
        {
            // Position captured at bind time, passed to openCategory.
            position = pos;
        }

        @Override
        public void onClick( View v )
        {
            ((Ilgili_Mevzuat)activity).openCategory( position );
        }
    }
}
