/*
 * Adapts a map from group key to a list of FavroteBean entries to an expandable list. Each key
 * becomes a header row showing the key text, and each bean becomes a child row with an image read
 * from its local path, its time, title and URL. Group order is fixed at construction from the
 * map's key iteration order, while children are looked up in the live map on every call. Both row
 * kinds reuse recycled views through holder objects stored as view tags, and both are restyled on
 * every bind with the current edit mode.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.plugin.setting.R;
import com.plugin.setting.bean.FavroteBean;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

//expandlist的适配器
public class FavoriteExpandAdapter extends BaseExpandableListAdapter {

	private Context context;
	private Map<String, ? extends List<? extends FavroteBean>> groups;
	private List<String> groupNames;

	public void setEditMode(boolean isChecked) {
		// Only stores the flag; rows already on screen take the new styling the next time they are
		// bound.
		editMode = isChecked;
	}

	private boolean editMode;

	public FavoriteExpandAdapter(Context context, Map<String, ? extends List<? extends FavroteBean>> groups) {
		this.context = context;
		this.groups = groups;
		Log.e("FavorateExpandAdapter", "" + groups);
		if (groups != null) {
			Set<String> keys = groups.keySet();
			// Copying the keys gives each group a position; keys added to the map later get no
			// group row, and a null map leaves groupNames null, which getGroupCount reports as
			// zero groups.
			groupNames = new ArrayList<String>(keys);
		}
	}

	@Override
	public int getGroupCount() {
		return groupNames == null ? 0 : groupNames.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String group = groupNames.get(groupPosition);
		List<? extends FavroteBean> beans = this.groups.get(group);
		Log.e("FavorateExpandAdapter", "getChildrenCount");
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		Log.e("FavorateExpandAdapter", "getGroup");
		return this.groupNames.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Log.e("FavorateExpandAdapter", "getChild");
		String group = groupNames.get(groupPosition);
		List<? extends FavroteBean> beans = this.groups.get(group);
		if (beans == null || beans.size() < childPosition) {
			return null;
		}
		return beans.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		Log.e("FavorateExpandAdapter", "getGroupId");
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		Log.e("FavorateExpandAdapter", "getChildId");
		// The id is the position inside its group alone, so child 2 of group 0 and child 2 of
		// group 1 both return 2.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		Log.e("FavorateExpandAdapter", "getGroupView");
		GroupViewHolder holder = null;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = View.inflate(context, R.layout.item_parent_favorate, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// Styling is applied on every bind, not just on inflation, because a recycled view may
		// still carry the look of the other edit mode.
		ThemeManager.getInstance().applyTheme(editMode, holder);
		holder.dateView.setText(groupNames.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		Log.e("FavroteBean", groupPosition + "   " + childPosition);
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_child_favorate, null);
			holder = new ChildViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.urlView = (TextView) convertView.findViewById(R.id.tv_url);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		String group = groupNames.get(groupPosition);
		Log.e("FavroteBean", group + "");
		List<? extends FavroteBean> beans = this.groups.get(group);
		Log.e("FavroteBean", beans + "");
		if (beans != null) {
			FavroteBean bean = beans.get(childPosition);
			Log.e("FavroteBean", bean + "");
			if (bean != null) {
				FileInputStream in = null;
				try {
					in = new FileInputStream(new File(bean.localPath));
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					holder.iconView.setImageBitmap(bitmap);
				} catch (Exception ex) {
					// Any failure opening or reading the file, such as a missing path, shows the
					// app's own icon instead.
					holder.iconView.setImageBitmap(AppUtils.getAppIcon(context));
				} finally {
					CursorUtils.closeQuietly(in);
				}
				try {
					long time = bean.time;
					// Only the clock time is shown, in the device's default time zone; the date
					// part of bean.time is dropped, so 12:00 on any day gives 12:00:00.
					String dateText = new SimpleDateFormat("HH:mm:ss").format(new Date(time));
					holder.timeView.setText(dateText + "");
				} catch (Exception e) {
					e.printStackTrace();
					holder.timeView.setText("");
				}
				// Concatenating with an empty string turns a null title or URL into the text null
				// instead of failing.
				holder.titleView.setText(bean.title + "");
				holder.urlView.setText(bean.url + "");
			}
		}
		ThemeManager.getInstance().applyTheme(editMode, holder);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	public static class GroupViewHolder {
		@ThemeColor(dayColor = "#F8F8F8", textColor = "#6F6F6F", nightColor = "#14171F")
		public TextView dateView;// 日期
	}

	public static class ChildViewHolder {
		public ImageView iconView; // 图标
		public TextView titleView;// 标题
		public TextView urlView;// URL
		public TextView timeView;// 时间
	}

}
