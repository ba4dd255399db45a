package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.widget.action.AnimAction;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices; tapping one reports its position and item.
 */
public final class MenuDialog {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final RecyclerView mRecyclerView;
        private final TextView mCancelView;
        private final MenuAdapter mAdapter;
        private boolean mAutoDismiss = true;

        @Nullable
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.menu_dialog);
            setAnimStyle(AnimAction.ANIM_SCALE);
            mRecyclerView = findViewById(R.id.rv_menu_list);
            mCancelView = findViewById(R.id.tv_menu_cancel);
            setOnClickListener(mCancelView);
            mAdapter = new MenuAdapter();
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setAdapter(mAdapter);
        }

        public Builder setList(int... ids) {
            List<String> data = new ArrayList<>(ids.length);
            for (int id : ids) {
                data.add(getString(id));
            }
            return setList(data);
        }

        public Builder setList(String... data) {
            List<String> list = new ArrayList<>();
            for (String s : data) list.add(s);
            return setList(list);
        }

        public Builder setList(List data) {
            mAdapter.setData(data);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            mCancelView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == mCancelView) {
                if (mAutoDismiss) dismiss();
                if (mListener != null) mListener.onCancel(getDialog());
            }
        }

        void onItemClick(int position) {
            if (mAutoDismiss) dismiss();
            if (mListener != null) mListener.onSelected(getDialog(), position, mAdapter.mData.get(position));
        }

        private final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Holder> {

            private final List<Object> mData = new ArrayList<>();

            void setData(List<?> data) {
                mData.clear();
                if (data != null) mData.addAll(data);
                notifyDataSetChanged();
            }

            @NonNull
            @Override
            public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull Holder holder, int position) {
                holder.mTextView.setText(String.valueOf(mData.get(position)));
                holder.itemView.setOnClickListener(v -> onItemClick(holder.getBindingAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }

            final class Holder extends RecyclerView.ViewHolder {
                final TextView mTextView;

                Holder(View itemView) {
                    super(itemView);
                    mTextView = itemView.findViewById(R.id.tv_menu_text);
                }
            }
        }
    }

    public interface OnListener<T> {

        /** An item was chosen. */
        void onSelected(BaseDialog dialog, int position, T t);

        /** Cancel was tapped; by default nothing more happens. */
        default void onCancel(BaseDialog dialog) {
            MenuListenerDefaults.applyDefaults(this, dialog);
        }
    }
}
