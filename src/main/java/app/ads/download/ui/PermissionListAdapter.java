/*
 * List adapter that shows permission entries as two kinds of non-clickable rows, parent and child,
 * chosen by each entry's type field. getView asks getItemViewType for the type, inflates the
 * matching layout once and keeps a holder in the view's tag, then writes the entry's name into
 * that holder's label. When ke.Code returns true for the list, the count, id and type methods
 * return zero and getItem returns null.
 */
package app.ads.download.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hms.ads.base.R;
import com.huawei.hms.ads.fh;
import com.huawei.hms.ads.ke;
import com.huawei.openalliance.ad.inter.data.PermissionEntity;

import java.util.List;

/*
 * 权限适配器
 */
public class PermissionListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<PermissionEntity> permissions;
    public Context context;

    public PermissionListAdapter(Context context, List<PermissionEntity> permissions) {
        this.context = context;
        this.permissions = permissions;
        // Built once from the context and reused for every row inflated in getView.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ke.Code(permissions) ? 0: permissions.size();
    }

    @Override
    public Object getItem(int position) {
        return ke.Code(permissions) ? null: permissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ke.Code(permissions) ? 0 : position;
    }

    @Override
    public int getViewTypeCount() {
        // Types 0 and 1 only; Android requires every getItemViewType result to be below this
        // count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type is passed through unchanged, so 0 gives a parent row and 1 gives a
        // child row.
        return ke.Code(permissions) ? 0
                : permissions.get(position).type;
    }

    /**
     * 列表项均不可点击
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 根据列表的 position 得到 PermissionEntity 类
        PermissionEntity model = permissions.get(position);
        // The list only recycles a view into a row of the same type, which is why the tag casts
        // below match the layout inflated in each case.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                ParentViewHolder parentViewHolder = null;
                if (convertView == null) {
                    // attachToRoot is false so the parent's layout params apply while the list
                    // itself adds the row.
                    convertView = inflater.inflate(R.layout.hiad_permission_dialog_parent_item, parent, false);
                    parentViewHolder = new ParentViewHolder(convertView);
                    // The holder rides in the tag so a recycled view reuses its TextView instead
                    // of searching the layout again.
                    convertView.setTag(parentViewHolder);
                } else {
                    parentViewHolder = (ParentViewHolder) convertView.getTag();
                }

                String parentName = model.name;
                TextView tv = parentViewHolder.label;
                // 如果 name 为空 则显示空字符串
                if (!TextUtils.isEmpty(parentName)) {
                    tv.setText(parentName);
                } else {
                    // A null or empty name is set explicitly to empty text, clearing any label
                    // left over from the row this view showed before.
                    tv.setText("");
                }
                break;
            case 1:
                ChildViewHolder childViewHolder = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.hiad_permission_dialog_child_item, parent, false);
                    childViewHolder = new ChildViewHolder(convertView);
                    convertView.setTag(childViewHolder);
                } else {
                    childViewHolder = (ChildViewHolder) convertView.getTag();
                }
                // 与父视图同理
                String msg = model.name;
                TextView textView = childViewHolder.label;
                if (TextUtils.isEmpty(msg)) {
                    // Cleared for the same reason, so a recycled child row never keeps an earlier
                    // entry's name.
                    textView.setText("");
                } else {
                    textView.setText(msg);
                }
                break;
        }
        // 向日志中打印视图的构造情况
        fh.Code("AppPermissionsDialog", "getView, time:" + System.currentTimeMillis() + ", position:" + position);
        return convertView;
    }

    // 父项视图
    public static class ParentViewHolder {
        /**
         * Found once in the parent item layout, when the row is first inflated.
         */
        public TextView label;

        public ParentViewHolder(View view) {
            label = view.findViewById(R.id.hiad_permissions_dialog_parent_tv);
        }
    }

    // 子项视图
    public static class ChildViewHolder {
        public TextView label;

        public ChildViewHolder(View view) {
            // Found once in the child item layout, when the row is first inflated.
            label = view.findViewById(R.id.hiad_permissions_dialog_child_tv);
        }
    }
}
