// Stand-in for cwac-merge's MergeAdapter (not served): a ListAdapter that shows, one after the other, the views and the adapters added to it.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

	private final List<ListAdapter> pieces = new ArrayList<>();

	private final DataSetObserver pieceObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	/**
	 * The adapter's rows follow the pieces added so far; later changes to it show up here too.
	 */
	public void addAdapter(ListAdapter adapter) {
		pieces.add(adapter);
		adapter.registerDataSetObserver(pieceObserver);
		notifyDataSetChanged();
	}

	/**
	 * One row that shows the view; it can't be clicked.
	 */
	public void addView(View view) {
		pieces.add(new SingleViewAdapter(view));
		notifyDataSetChanged();
	}

	/**
	 * The position of the first row whose item equals the given one; -1 when there is none.
	 */
	public int getPositionInAdapter(Object item) {
		int offset = 0;
		for (ListAdapter piece : pieces) {
			int count = piece.getCount();
			for (int i = 0; i < count; i++) {
				Object each = piece.getItem(i);
				if (each == item || (each != null && each.equals(item))) {
					return offset + i;
				}
			}
			offset += count;
		}
		return -1;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (ListAdapter piece : pieces) {
			count += piece.getCount();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		ListAdapter piece = findPiece(position);
		return piece.getItem(position - offsetOf(piece));
	}

	@Override
	public long getItemId(int position) {
		ListAdapter piece = findPiece(position);
		return piece.getItemId(position - offsetOf(piece));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListAdapter piece = findPiece(position);
		return piece.getView(position - offsetOf(piece), convertView, parent);
	}

	/**
	 * The view types of the added adapters, numbered one after the other.
	 */
	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (ListAdapter piece : pieces) {
			if (!(piece instanceof SingleViewAdapter)) {
				count += piece.getViewTypeCount();
			}
		}
		return Math.max(count, 1);
	}

	/**
	 * The rows of added views are never recycled.
	 */
	@Override
	public int getItemViewType(int position) {
		int typeOffset = 0;
		int positionOffset = 0;
		for (ListAdapter piece : pieces) {
			int count = piece.getCount();
			if (position < positionOffset + count) {
				if (piece instanceof SingleViewAdapter) {
					return AdapterView.ITEM_VIEW_TYPE_IGNORE;
				}
				int type = piece.getItemViewType(position - positionOffset);
				return type < 0 ? type : typeOffset + type;
			}
			positionOffset += count;
			if (!(piece instanceof SingleViewAdapter)) {
				typeOffset += piece.getViewTypeCount();
			}
		}
		throw new IndexOutOfBoundsException("Position " + position + " of " + getCount());
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		ListAdapter piece = findPiece(position);
		return piece.isEnabled(position - offsetOf(piece));
	}

	private ListAdapter findPiece(int position) {
		int offset = 0;
		for (ListAdapter piece : pieces) {
			offset += piece.getCount();
			if (position < offset) {
				return piece;
			}
		}
		throw new IndexOutOfBoundsException("Position " + position + " of " + getCount());
	}

	private int offsetOf(ListAdapter target) {
		int offset = 0;
		for (ListAdapter piece : pieces) {
			if (piece == target) {
				return offset;
			}
			offset += piece.getCount();
		}
		throw new IllegalArgumentException("Not a piece of this adapter");
	}

	private static class SingleViewAdapter extends BaseAdapter {

		private final View view;

		SingleViewAdapter(View view) {
			this.view = view;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return view;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}
	}
}
