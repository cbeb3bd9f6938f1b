/*
 * Binds a list of MevzuatItem update records to rows of the guncelleme_satiri layout, reusing row
 * views through a ViewHolder stored in each view's tag. getCount and getView together turn an
 * empty list into one invisible placeholder row, so the list never reports zero rows. Each bound
 * row shows its one-based index, details, update date and version. Rows whose installed flag
 * parses to 1 get a RowClickListener that hands the row position to the hosting Guncellemeler
 * activity's openUpdate.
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
 * List adapter for MevzuatItem update rows. Only installed rows (1) respond to taps.
 */
class AmendmentAdapter  extends BaseAdapter implements OnClickListener
{
    /**
     * Host activity. It supplies the inflater and must be a Guncellemeler, because
     * RowClickListener casts it to that type when a row is tapped.
     */
    private Activity activity;
    private ArrayList items;
    /**
     * Static, so every adapter instance shares it, and each constructor call replaces it with one
     * from the newest activity.
     */
    private static LayoutInflater inflater = null;
    /**
     * Holds the item of the row bound most recently by getView, which is not necessarily the row
     * the user tapped.
     */
    MevzuatItem selectedItem = null;

    public AmendmentAdapter(Activity a, Context context, ArrayList artcls, Resources resLocal )
    {
        activity = a;
        items = artcls;
        inflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public int getCount(){
        // An empty list still reports one row, so getView is asked for position 0 and draws the
        // hidden placeholder instead of calling items.get(0).
        if( items.size() <= 0 )
            return 1;

        return items.size();
    }

    @Override
    public Object getItem( int position ){
        // Returns the position itself, boxed as an Integer, not the list element; a caller that
        // needs the record must index into the list with it.
        return position;
    }

    @Override
    public long getItemId( int position ){
        return position;
    }

    public static class ViewHolder
    {
        public TextView index;
        public TextView rgNo;
        public TextView rgDate;
        public TextView lawName;
        public TextView updateLabel;
    }

    public View getView( int position, View convertView, ViewGroup parent )
    {
        View vi = convertView;
        ViewHolder holder;

        // A row is inflated only when the list view has none to recycle, and its child views are
        // looked up once and cached in the tag.
        if( convertView == null ) {
            vi = inflater.inflate( R.layout.guncelleme_satiri, null );

            holder = new ViewHolder();

            holder.lawName      = (TextView)vi.findViewById( R.id.txtkanun );
            holder.index        = (TextView)vi.findViewById( R.id.txtBaslik );
            holder.rgDate         = (TextView)vi.findViewById( R.id.txtrgTarihi );
            holder.rgNo           = (TextView)vi.findViewById( R.id.txtRgNo );
            holder.updateLabel  = (TextView)vi.findViewById( R.id.lblGuncelle );


            vi.setTag( holder );

        }
        else
            holder = (ViewHolder)vi.getTag();

        // Placeholder case: the text is set, but the whole row is made invisible, so the list
        // shows no entry.
        if( items.size() <= 0 )
        {
            holder.lawName.setText( "Kayıt bulunamadı" );
            vi.setVisibility( View.INVISIBLE );
        }
        else
        {
            // Visibility is restored here because a recycled view may have been hidden earlier as
            // the empty placeholder.
            vi.setVisibility( View.VISIBLE );
            this.selectedItem = (MevzuatItem)items.get( position );

            holder.lawName.setText( this.selectedItem.getDetails() );
            // Positions start at 0, so the row at position 4 shows "5".
            holder.index.setText( String.valueOf( position + 1 ) );
            // The update date is shown trimmed and padded with trailing spaces.
            holder.rgDate.setText( "Güncelleme Tarihi : " + this.selectedItem.getUpdateDate().trim() + "     " );

            // The pending label and the click test both use the parsed value.
            if( Integer.valueOf( this.selectedItem.getInstalled() ) == 1 )
                holder.rgNo.setText( "Günc.No : " + this.selectedItem.getVersion() );
            else
                holder.rgNo.setText( "Günc.No : " + this.selectedItem.getVersion() + "\n(Güncelleme Bekliyor)" );


            // The installed flag must parse as an integer, or binding throws NumberFormatException.
            if( Integer.valueOf( this.selectedItem.getInstalled() ) == 1 )
                vi.setOnClickListener( new RowClickListener( position ) );
            else
                vi.setOnClickListener( null );
        }

        return vi;
    }

    /**
     * Only writes a verbose log entry. Row taps reach RowClickListener instead.
     */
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
            // The position is captured when the row is bound, so a tap reports the position that
            // row last displayed.
            position = pos;
        }

        @Override
        public void onClick( View v ) {
            ((Guncellemeler)activity).openUpdate( position );
        }
    }
}
