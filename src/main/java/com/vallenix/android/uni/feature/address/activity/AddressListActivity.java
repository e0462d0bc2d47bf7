/*
 * Lists the user's addresses in one of two modes. In edit mode a tap opens AddressEditActivity and
 * a long press offers deletion; in select mode a tap picks an address and returns it to the
 * caller. Each onResume first shows AddressListApi's cached list and then fetches a fresh one to
 * replace it. The selection is tracked by id in selectAddressId and pushed into the items by
 * renderList. initMode and initSelectAddressId keep what the caller asked for, so onBackPressed
 * can tell whether that address was deleted. A caller that starts in select mode can switch to
 * edit mode and back through the title bar.
 */
package com.vallenix.android.uni.feature.address.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.ui.adapter.FbListAdapter;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.feature.address.api.AddressDeleteApi;
import com.vallenix.android.uni.feature.address.api.AddressListApi;
import com.vallenix.android.uni.feature.address.data.Address;
import com.vallenix.android.uni.feature.address.ui.AddressItemView;
import com.vallenix.android.uni.feature.address.util.ActivityUtils;
import com.vallenix.android.uni.feature.statistics.Statistics;
import com.vallenix.android.uni.ui.bar.BackAndFinishBar;
import com.vallenix.android.uni.ui.profile.ProfileItem;

import java.util.ArrayList;
import java.util.List;

@Route("/user/address/list")
public class AddressListActivity extends BaseActivity {

	public static final int MODE_EDIT = 1;
	public static final int MODE_SELECT = 2;
	public static final String KEY_MODE = "mode";

	public static final String KEY_SELECT_ID = "id.select";

	/**
	 * An id meaning no address is selected; it is also the default for KEY_SELECT_ID.
	 */
	public static final int ILLEGAL_ADDRESS_ID = -1;

	/**
	 * One request code serves both create and edit launches; the list picks up any changes through
	 * the reload in onResume.
	 */
	private static final int REQUEST_EDIT_ADDRESS = 10;
	@ViewId(R.id.title_bar)
	BackAndFinishBar titleBar;

	@ViewId(R.id.address_list_add)
	ProfileItem addAdressView;

	@ViewId(R.id.address_list)
	ListView listView;

	private InnerAdapter adapter;

	/**
	 * currMode changes with the title bar toggle. initMode stays as launched and decides whether
	 * switching back to select mode is allowed.
	 */
	private int currMode = MODE_EDIT;
	private int initMode = MODE_EDIT;
	private int initSelectAddressId = ILLEGAL_ADDRESS_ID;
	private int selectAddressId = initSelectAddressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        initView();
    }

	@Override
	protected void onResume() {
		super.onResume();
		loadCache();
		render();
        refreshData();
	}

    @Override
    protected int getLayoutId() {
        return R.layout.address_list;
    }

	private void initView() {
		// A screen started in edit mode has no select mode to switch to, so the toggle action is
		// hidden.
		if (initMode == MODE_EDIT) {
			titleBar.rightView().setVisibility(View.GONE);
		}

		adapter = new InnerAdapter(getBaseContext());
        adapter.setItems(new ArrayList<Address>());
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Address address = adapter.getItem(i);
                if (MODE_EDIT == currMode) {
					ActivityUtils.toAddressEdit(getActivity(), address, REQUEST_EDIT_ADDRESS);
					Statistics.getInstance().onEvent(getBaseContext(), "address_edit");
				} else {
					// In select mode the tapped address becomes the selection, and the screen
					// closes at once, returning it through onBackPressed.
					selectAddressId = address.getId();
					renderList();
					onBackPressed();
				}
			}
		});

		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
				if (MODE_EDIT == currMode) {
					// Menu item id 6 is the one that onContextItemSelected checks for.
					contextMenu.add(0, 6, 0, R.string.delete);
				}
			}
		});

		titleBar.setDelegate(new ClickDelegate());

		addAdressView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.toAddressCreate(getActivity(), REQUEST_EDIT_ADDRESS);
                Statistics.getInstance().onEvent(getBaseContext(), "address_manage_new");
			}
		});
    }

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int index = info.position;
		// Guards against a context-menu position beyond the current list length.
		if (index >= listView.getCount()) {
			return false;
		}

		Address address = adapter.getItem(index);
		if (item.getItemId() == 6) {
			delete(address.getId());
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Sets the result before finishing. It returns RESULT_OK with the selected address if that
		// address is still in the list. Otherwise it returns code 1000 when the initially selected
		// id is absent, and RESULT_CANCELED when it is present. With no initial id (-1) and no
		// selection, no item matches -1, so the result is 1000.
		if (MODE_SELECT == currMode) {
			boolean isInitSelectAddressDeleted = true;
			Address selectAddress = null;
			for (Address address : adapter.getItems()) {
				if (selectAddressId == address.getId()) {
					selectAddress = address;
				}
				if (initSelectAddressId == address.getId()) {
					isInitSelectAddressDeleted = false;
				}
			}

			if (selectAddress != null) {
				Intent addressIntent = new Intent();
				addressIntent.putExtra(AddressEditActivity.KEY_ADDRESS, selectAddress);
				setResult(RESULT_OK, addressIntent);
			} else if (isInitSelectAddressDeleted) {
				setResult(1000); // the initially selected address has been deleted, notify the calling activity.
			} else
				setResult(RESULT_CANCELED);
			finish();
		}
		super.onBackPressed();
	}

	private void render() {
		renderTitleBar();
		renderList();
	}

	private void renderTitleBar() {
		if (MODE_SELECT == currMode) {
			titleBar.setTitle(R.string.address_select_title);
			titleBar.setRightText(getString(R.string.address_manager));
			if (titleBar.leftView().getVisibility() == View.GONE)
				titleBar.leftView().setVisibility(View.VISIBLE);
		} else {
			titleBar.setTitle(R.string.address_manager_title);
			titleBar.setRightText(getString(R.string.address_manager_cancel));
			// Edit mode hides the back arrow only while the right toggle is shown, which is when
			// the screen was launched in select mode.
			if (titleBar.rightView().getVisibility() == View.VISIBLE)
				titleBar.leftView().setVisibility(View.GONE);
		}
	}

	/**
	 * Marks only the item whose id equals selectAddressId; with -1 no item is marked.
	 */
	private void renderList() {
		adapter.setMode(currMode);

		for (int i = 0; i < adapter.getItemCount(); i++) {
			if (adapter.getItem(i).getId() == selectAddressId) {
				adapter.getItem(i).setIsSelected(true);
			} else {
				adapter.getItem(i).setIsSelected(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows the cached addresses at once, before the request in refreshData returns.
	 */
	private void loadCache() {
		AddressListApi addressListApi = new AddressListApi();
		List<Address> addressList = addressListApi.getCache();
        adapter.clear();
        adapter.appendItems(addressList);
	}

    private void refreshData() {
        AddressListApi addressListApi = new AddressListApi() {
            @Override
            protected void onSuccess(List<Address> data) {
                super.onSuccess(data);
                adapter.clear();
                adapter.appendItems(data);
                renderList();
            }
        };
        addressListApi.call(getActivity());
    }

    private void readIntent() {
		if (getIntent() != null) {
			initMode = getIntent().getIntExtra(KEY_MODE, MODE_EDIT);
			currMode = initMode;
			initSelectAddressId = getIntent().getIntExtra(KEY_SELECT_ID, ILLEGAL_ADDRESS_ID);
			selectAddressId = initSelectAddressId;
		}
	}

	/**
	 * After the server confirms, the first item with this id is removed locally instead of
	 * reloading the whole list.
	 */
	private void delete(int id) {
		mContextDelegate.showDialog(DeleteDialog.class);

		new AddressDeleteApi(id) {
			@Override
			protected void onSuccess(Void data) {
				super.onSuccess(data);
				mContextDelegate.dismissDialog(DeleteDialog.class);
				for (Address address : adapter.getItems()) {
					if (address.getId() == id) {
						adapter.removeItem(address);
						break;
					}
				}
				renderList();
			}

			@Override
			protected void onFailed(ApiException e) {
				super.onFailed(e);
				mContextDelegate.dismissDialog(DeleteDialog.class);
				Toast.makeText(getActivity(),
						R.string.delete_fail, Toast.LENGTH_SHORT).show();
			}
		}.call(getActivity());
	}

    public static class DeleteDialog extends FbProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.deleting);
        }
    }

    private final class ClickDelegate extends BackAndFinishBar.BackAndFinishBarDelegate {
		@Override
		public void onRightClick() {
			// Switching from select to edit is always allowed; switching from edit to select is
			// allowed only when the screen was launched in select mode.
			if (currMode == MODE_SELECT) {
				currMode = MODE_EDIT;
				render();
				Statistics.getInstance().onEvent(getBaseContext(), "address_manage");
			} else if (MODE_SELECT == initMode && MODE_EDIT == currMode) {
				currMode = MODE_SELECT;
				render();
				Statistics.getInstance().onEvent(getBaseContext(), "address_manage_select");
			}
		}
	}

	public static class InnerAdapter extends FbListAdapter<Address> {

		private int mode;

		public InnerAdapter(final Context context) {
			super(context);
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		/**
		 * There is a single view type, so every recycled row is an AddressItemView.
		 */
		@Override
		protected int getReuseId() {
			return 0;
		}

		@Override
		protected View newView(final LayoutInflater inflater, final View contentView, final ViewGroup parent) {
			return new AddressItemView(context);
		}

		/**
		 * Each row renders its address together with the adapter's current mode, which renderList
		 * sets.
		 */
		@Override
		protected void bindView(final int position, final View itemView) {
			((AddressItemView) itemView).render(getItem(position), mode);
		}
	}
}
