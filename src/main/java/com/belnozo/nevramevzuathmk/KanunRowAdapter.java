/*
 * Binds a list of SearchResult2 entries into the rows of a law's outline, using a short layout for
 * headings and a full layout for articles. getItemViewType picks the layout, and getView inflates
 * or recycles a row, caches its views in a KanunViewHolder stored as the row's tag, and fills it
 * from the entry. A tap on a row hands that row's position back to the hosting kanun_liste
 * activity. The adapter holds the caller's list by reference.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
class KanunRowAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity activity;
	private ArrayList items = null;
	/**
	 * Static, so all instances share one inflater, and each constructor overwrites it with one
	 * from its own activity.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * The entry of the row most recently bound by getView; each call overwrites it.
	 */
	SearchResult2 currentItem = null;

	public KanunRowAdapter(Activity activity, ArrayList items, Resources resLocal) {
		this.activity = activity;
		this.items = items;

		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts, matching the two values getItemViewType returns, so the list keeps a
		// separate recycle pool for each.
		return 2;
	}

	// 0: a heading's short row (MaddeNo and GeciciMadde both 0); 1: an article's full row.
	@Override
	public int getItemViewType(int position) {
		SearchResult2 item = (SearchResult2) items.get(position);
		return ((Integer.valueOf(item.getArticleNo()) == 0) && (Integer.valueOf(item.getTemporaryArticle()) == 0)) ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself as an Integer, not the entry from items.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		KanunViewHolder holder;

		currentItem = (SearchResult2) items.get(position);

		// true for an article's full row, freshly inflated or recycled; the list recycles a row
		// only for an item of the same view type
		boolean detailRow = getItemViewType(position) == 1;

		if (convertView == null) {

			if (!detailRow)
			{
				vi = inflater.inflate(R.layout.kanunlar_satiri_ozet, null);
			}else {
				vi = inflater.inflate(R.layout.kanunlar_satiri, null);
			}

			// Creates a ViewHolder and store references to the two children views
			holder = new KanunViewHolder();
			holder.kanunText = (TextView) vi.findViewById(R.id.txtkanun);
			holder.titleText = (TextView) vi.findViewById(R.id.txtBaslik);
			// Only the full layout has the note and bookmark views, so on heading rows these
			// holder fields stay null and are never read below.
			if (detailRow) {
				holder.noteText = (TextView) vi.findViewById(R.id.txtNot);
				holder.bookmarkLayout = (RelativeLayout) vi.findViewById(R.id.lyBookmark);
				holder.noteLayout = (LinearLayout) vi.findViewById(R.id.lyNot);
			}

			vi.setTag(holder);
		} else {

			// Get the ViewHolder back to get fast access to the TextViews
			holder = (KanunViewHolder) vi.getTag();
		}

		// This branch looks only at MaddeNo, not at the view type. A temporary article with
		// MaddeNo 0 gets a full row but still shows its title here, while article 12 shows "
		// MADDE", a newline and "12 ".
		if (Integer.valueOf(currentItem.getArticleNo()) == 0) {
			holder.titleText.setText(" " +currentItem.getTitle().toString() + " ");
			holder.kanunText.setText(" " + currentItem.getPreview().toString() + " ");
		}else {
			holder.titleText.setText(" MADDE\n" +currentItem.getArticleNo().toString() + " ");
			holder.kanunText.setText(" " + currentItem.getPreview().toString() + " ");
		}

		if (detailRow) {

			// The bookmark shows only when the favorite flag is exactly 1; any other value hides
			// it.
			if (currentItem.getFavorite() == 1) {
				holder.bookmarkLayout.setVisibility(View.VISIBLE);
			} else {
				holder.bookmarkLayout.setVisibility(View.GONE);
			}

			// Both branches set the visibility, so a recycled row never keeps another entry's
			// note.
			if (currentItem.getNote().isEmpty()) {
				holder.noteLayout.setVisibility(View.GONE);
			} else {
				holder.noteLayout.setVisibility(View.VISIBLE);
				holder.noteText.setText("NOT\n" +currentItem.getNote());
			}

		}

		// A fresh listener on every bind keeps a recycled row pointing at the position it now
		// shows, not the one it was created for.
		vi.setOnClickListener(new RowClickListener(position));	// open detail view when row has been clicked

		return vi;
	}

	public static class KanunViewHolder {

		public TextView kanunText;
		public TextView titleText;
		public TextView noteText;
		public RelativeLayout bookmarkLayout;
		public LinearLayout noteLayout;

	}
	private class RowClickListener implements View.OnClickListener {

		private int position;

		RowClickListener(int pos) {
			position = pos;
		}

		/**
		 * The hosting activity must be a kanun_liste, or this cast fails when a row is tapped.
		 */
		@Override
		public void onClick(View v) {
			((kanun_liste) activity).openItem(position);
		}
	}


	@Override
	public void onClick(View v) {
		// Only logs; row taps are handled by RowClickListener.
		Log.v("CustomAdapter", "=====Row button clicked");
	}

}
