/*
 * Binds UpdateSettings records to rows of the kanun_baslik_satiri layout for the
 * Ilgili_MevzuatDetay screen, reusing views through a tagged ViewHolder. Each row shows a
 * one-based index, the law name, and the gazette date and number. An extra updated-date line
 * appears only when that date is non-blank and differs from the gazette date. An empty list
 * becomes one invisible placeholder row. A tap passes the row position to
 * Ilgili_MevzuatDetay.openItem.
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
 * İlgili Mevzuat Detay işlemleri için
 */
class RelatedLawDetailAdapter extends BaseAdapter implements OnClickListener
{
    /**
     * Must be an Ilgili_MevzuatDetay, because RowClickListener casts it to that type.
     */
    private Activity        activity;
    private ArrayList items;

    /**
     * Static, shared by every instance and reassigned by each constructor.
     */
    private static LayoutInflater inflater = null;
    /**
     * Last record bound by getView, not the tapped one.
     */
    UpdateSettings selectedItem = null;

    public RelatedLawDetailAdapter( Activity a, ArrayList artcls, Resources resLocal )
    {
        activity = a;
        items = artcls;

        inflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public int getCount()
    {
        // An empty list reports one row so the invisible placeholder is drawn.
        if( items.size() <= 0 )
            return 1;

        return items.size();
    }

    @Override
    public Object getItem( int position )
    {
        // The position is returned instead of the record.
        return position;
    }

    @Override
    public long getItemId( int position )
    {
        return position;
    }

    public static class ViewHolder
    {
        public TextView index;
        public TextView rgNo;
        public TextView rgDate;
        public TextView lawName;
        public TextView updateDate;
    }

    public View getView( int position, View convertView, ViewGroup parent )
    {
        View vi = convertView;
        ViewHolder holder;

        // Views are looked up only when a new row is inflated and then cached in the tag.
        if( convertView == null )
        {
            vi = inflater.inflate( R.layout.kanun_baslik_satiri, null );

            holder = new ViewHolder();

            holder.lawName      = (TextView)vi.findViewById( R.id.txtkanun );
            holder.index        = (TextView)vi.findViewById( R.id.txtBaslik );
            holder.rgDate         = (TextView)vi.findViewById( R.id.txtrgTarihi );
            holder.rgNo           = (TextView)vi.findViewById( R.id.txtRgNo );
            holder.updateDate   = (TextView)vi.findViewById( R.id.txtGuncellenmeTarihi );


            vi.setTag( holder );

        }
        else
        {
            holder = (ViewHolder)vi.getTag();
        }


        // Placeholder: text set, row hidden.
        if( items.size() <= 0 )
        {
            holder.lawName.setText( "Kayıt bulunamadı" );
            vi.setVisibility( View.INVISIBLE );

        }
        else
        {
            // Restores visibility for a view recycled from the placeholder.
            vi.setVisibility( View.VISIBLE );
            this.selectedItem = (UpdateSettings)items.get( position );

            holder.lawName.setText( this.selectedItem.getLawName());
            // Position 0 shows "1", position 9 shows "10".
            holder.index.setText( String.valueOf( position + 1 ));

            // getRgDate supplies the gazette date and getRgNo the gazette number shown
            // in this row.
            holder.rgDate.setText( "R.G Tarihi : " + this.selectedItem.getRgDate() + "     " );
            holder.rgNo.setText( "R.G No : " + this.selectedItem.getRgNo());


            // Güncellenme tarihi R.G tarihinden farklıysa göster
            if( !this.selectedItem.getUpdatedDate().trim().equals( this.selectedItem.getRgDate().trim() ) &&  this.selectedItem.getUpdatedDate().trim().trim().length() > 0)
            {
                // Reached only when the updated date is non-blank and differs from the gazette date
                // after trimming. Example: "01.02.2020" against date "01.01.2020" shows the line.
                holder.updateDate.setText("Güncellenme Tarihi : " + this.selectedItem.getUpdatedDate());
                // The dates are compared after trimming, so "01.01.2020 " against "01.01.2020"
                // counts as equal and hides the line. Both dates must be non-null or trim throws.
                // Setting visibility in both branches keeps a recycled row from showing a stale
                // date.
                holder.updateDate.setVisibility(View.VISIBLE);
            }
            else
                holder.updateDate.setVisibility(View.GONE);

            // Each bind attaches a new listener for the current position.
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
            // Captured at bind time and later passed to openItem.
            position = pos;
        }

        @Override
        public void onClick( View v )
        {
            ((Ilgili_MevzuatDetay)activity).openItem( position );
        }
    }
}
