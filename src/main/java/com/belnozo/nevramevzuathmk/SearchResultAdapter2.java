/*
 * Binds search results (CaseItem entries) into rows showing the law name, parent heading, article
 * label, HTML-formatted text, row number, and the bookmark and note markers. getView inflates one
 * layout, caches its views in a SearchResultViewHolder kept as the row's tag, and refills them on
 * every call. A tap hands the row's position to the hosting AramaSonucuListesi through openResult.
 * An empty result list still yields one row, which is kept invisible.
 */
package com.belnozo.nevramevzuathmk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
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
class SearchResultAdapter2 extends BaseAdapter implements View.OnClickListener {

	private Activity activity;
	private ArrayList items = null;
	/**
	 * Shared by all instances; each new adapter replaces it with one from its own activity.
	 */
	private static LayoutInflater inflater = null;
	CaseItem currentItem = null;

	public SearchResultAdapter2(Activity activity, ArrayList items, Resources resLocal) {
		this.activity = activity;
		this.items = items;

		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		// With no results the count is forced to 1, so the list draws a single placeholder row
		// that getView then hides.
		if (items.size() <= 0) {
			return 1;
		}

		return items.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position as an Integer rather than the CaseItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		SearchResultViewHolder holder;

		if (convertView == null) {

			vi = inflater.inflate(R.layout.aramasonucusatiri, null);

			// Creates a ViewHolder and store references to the children views
			holder = new SearchResultViewHolder();
			holder.kanunText = (TextView) vi.findViewById(R.id.txtAsKanun);
			holder.maddeNoText = (TextView) vi.findViewById(R.id.txtAsMaddeNo);
			holder.parentText = (TextView) vi.findViewById(R.id.txtAsMaddeParent);
			holder.mevzuatText = (TextView) vi.findViewById(R.id.txtAsMevzuatadi);
			holder.siraNoText = (TextView) vi.findViewById(R.id.txtAsSiraNo);
			holder.noteText = (TextView) vi.findViewById(R.id.txtNot);
			holder.bookmarkLayout = (RelativeLayout) vi.findViewById(R.id.lyBookmark);
			holder.noteLayout = (LinearLayout) vi.findViewById(R.id.lyNot);

			vi.setTag(holder);
		} else {

			// Get the ViewHolder back to get fast access to the TextViews
			holder = (SearchResultViewHolder) vi.getTag();
		}

		// This check must come before items.get, because for the placeholder row position 0 does
		// not exist in the empty list.
		if (items.size() <= 0) {
			// No search results
			vi.setVisibility(View.INVISIBLE);
		}
		else {
			// Set back to visible because a recycled row may have been the hidden placeholder.
			vi.setVisibility(View.VISIBLE);

			currentItem = (CaseItem) items.get(position);


			holder.mevzuatText.setText(currentItem.getLawName().toString());
			holder.parentText.setText(currentItem.getParentTitle().toString());
			holder.maddeNoText.setText(currentItem.getArticleLabel().toString());
			// The text goes through Html.fromHtml, so any markup in it is rendered rather than
			// shown as literal tags.
			holder.kanunText.setText(Html.fromHtml(" " + currentItem.getText().toString() + " "));
			holder.siraNoText.setText(currentItem.getRowNo());

			if (currentItem.getFavorite() == 1) {
				holder.bookmarkLayout.setVisibility(View.VISIBLE);
			} else {
				holder.bookmarkLayout.setVisibility(View.GONE);
			}

			// Both visibilities are set on every bind, so a recycled row never keeps another
			// entry's note or bookmark.
			if (currentItem.getNote().isEmpty()) {
				holder.noteLayout.setVisibility(View.GONE);
			} else {
				holder.noteLayout.setVisibility(View.VISIBLE);
				holder.noteText.setText("NOT\n" +currentItem.getNote());
			}

			// Set on every bind so a recycled row opens the position it now shows; the placeholder
			// row gets no listener here.
			vi.setOnClickListener(new RowClickListener(position));	// open detail view when row has been clicked

		}

		return vi;
	}

	public static class SearchResultViewHolder{

		public TextView kanunText;
		public TextView maddeNoText;
		public TextView parentText;
		public TextView mevzuatText;
		public TextView siraNoText;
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
		 * Requires the hosting activity to be an AramaSonucuListesi; any other activity makes this
		 * cast fail on tap.
		 */
		@Override
		public void onClick(View v) {
			((AramaSonucuListesi) activity).openResult(position);
		}
	}


	@Override
	public void onClick(View v) {
		// Only logs; row taps go through RowClickListener.
		Log.v("CustomAdapter", "=====Row button clicked");
	}

}
