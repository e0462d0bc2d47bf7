/*
 * Edits or creates an address. The screen fills three cascading spinners (province, city, county)
 * from CityLogic, plus name, phone and street fields, and sends the result to AddressAddApi or
 * AddressUpdateApi. onCreate runs readIntent, initView and render in that order, because rendering
 * needs the mode, the address and the spinner adapters that the earlier steps set up. The address
 * field is shared state: the spinner listeners write into it as the user picks places, and
 * checkForm copies the whole form into it before saving. On success the activity finishes with the
 * saved address as its result; in edit mode it can also delete the address and finish with result
 * code 1000.
 */
package com.vallenix.android.uni.feature.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.network.api.AbstractApi;
import com.vallenix.android.common.network.api.callback.DefaultApiCallback;
import com.vallenix.android.common.util.StringUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.feature.address.api.AddressAddApi;
import com.vallenix.android.uni.feature.address.api.AddressDeleteApi;
import com.vallenix.android.uni.feature.address.api.AddressUpdateApi;
import com.vallenix.android.uni.feature.address.data.Address;
import com.vallenix.android.uni.feature.statistics.Statistics;
import com.vallenix.android.uni.logic.CityLogic;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.storage.table.Place;
import com.vallenix.android.uni.ui.bar.BackAndFinishBar;
import com.vallenix.truman.ui.FormValidator;

import java.util.ArrayList;
import java.util.List;

public class AddressEditActivity extends BaseActivity {

	/**
	 * Intent extra keys. KEY_ADDRESS also carries the saved address in the result Intent built by
	 * saveSucc.
	 */
	public static final String KEY_MODE = "mode";
	public static final String KEY_ADDRESS = "address";

	/**
	 * MODE_CREATE saves through AddressAddApi and hides the title bar's right action; MODE_EDIT
	 * saves through AddressUpdateApi and shows a delete action there.
	 */
	public static final int MODE_CREATE = 1;
	public static final int MODE_EDIT = 2;

	@ViewId(R.id.title_bar)
	private BackAndFinishBar titleBar;

	@ViewId(R.id.addressProvince)
	private Spinner provinceSelectView;

	@ViewId(R.id.addressCity)
	private Spinner citySelectView;

	@ViewId(R.id.addressCountry)
	private Spinner countrySelectView;

	@ViewId(R.id.address_item_street)
	private EditText streetView;

	@ViewId(R.id.address_item_name)
	private EditText nameView;

	@ViewId(R.id.address_item_phone)
	private EditText phoneView;

	@ViewId(R.id.address_submit)
	private View saveBtn;

	private ArrayAdapter<String> provinceAdapter;
	private ArrayAdapter<String> cityAdapter;
	private ArrayAdapter<String> countryAdapter;

	private int mode = MODE_CREATE;
	/**
	 * Never null once readIntent has run. It collects the places picked in the spinners and, after
	 * a successful create, holds the object returned by the server.
	 */
	private Address address;
	/**
	 * These lists are kept in step with the spinner adapters, so a spinner position indexes the
	 * matching Place.
	 */
	private List<Place> provinces = new ArrayList<Place>();
	private List<Place> cities = new ArrayList<Place>();
	private List<Place> countries = new ArrayList<Place>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        initView();
        render();
    }

	@Override
	protected int getLayoutId() {
		return R.layout.address_edit;
	}

	/**
	 * The mode falls back to MODE_CREATE when the extra is absent or no address was passed, so
	 * edit mode always works on an address taken from the Intent.
	 */
	private void readIntent() {
		if (getIntent() != null) {
			mode = getIntent().getIntExtra(KEY_MODE, MODE_CREATE);
			address = getIntent().getParcelableExtra(KEY_ADDRESS);
			if (address == null) {
				mode = MODE_CREATE;
			}
		}
		// Also covers a null Intent, leaving a blank Address for create mode.
		if (address == null) {
			address = new Address();
		}
	}

	private void initView() {

		// title bar
		titleBar.setDelegate(new ClickDelegate());

		// save button
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
				Statistics.getInstance().onEvent(getBaseContext(), "address_edit_save");
			}
		});

        // All three adapters must exist before render() runs, since renderCity and renderCountry
        // clear and refill them.
        initProvince();
        initCity();
        initCountry();
    }

    private void render() {
        renderTitleBar();
        renderAddress();
    }

    private void renderAddress() {
		if (address != null) {
			if (MODE_EDIT == mode) {
				titleBar.setRightText(getString(R.string.delete));
				// In edit mode this replaces the ClickDelegate installed by initView, so a right
				// click calls delete() directly.
				titleBar.setDelegate(new BackAndFinishBar.BackAndFinishBarDelegate() {
					@Override
					public void onRightClick() {
						delete();
					}
				});
			}

			nameView.setText(address.getName());
			phoneView.setText(address.getPhone());
			streetView.setText(address.getAddress());

            // Order matters here: each step looks up its list from the place that the previous
            // step left in address.
            renderProvince();
            renderCity();
            renderCountry();
		}
	}

	private void renderTitleBar() {
		// Create mode has nothing to delete, so the right action is hidden.
		if (MODE_CREATE == mode) {
			titleBar.rightView().setVisibility(View.GONE);
		} else {
			titleBar.rightView().setVisibility(View.VISIBLE);
		}
	}

    private void initProvince() {
        provinces = CityLogic.getInstance().getProvinces();
        ArrayList<String> provinceNames = getPlaceNames(provinces);

        provinceAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceAdapter.addAll(provinceNames);
        provinceSelectView.setAdapter(provinceAdapter);

        provinceSelectView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int created, long id) {
                // The parameter named created is the selected position in provinces. Picking a
                // province rebuilds the city list, which also resets the stored city, and then
                // rebuilds the county list.
                address.setProvince(provinces.get(created).getName());
                renderCity();
                renderCountry();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

	private void initCity() {
		cities = new ArrayList<>();

		cityAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySelectView.setAdapter(cityAdapter);

		citySelectView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int created, long id) {
				// A new city only changes the county level, so just that list is rebuilt.
				address.setCity(cities.get(created).getName());
                renderCountry();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	private void initCountry() {
		countries = new ArrayList<>();

		countryAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
		countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countrySelectView.setAdapter(countryAdapter);

		countrySelectView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int created, long id) {
				// County is the last level, so nothing further is refreshed.
				address.setCounty(countries.get(created).getName());
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

    private void renderProvince() {
        int currPosition = getCurrPosition(provinces, address.getProvince());
        provinceSelectView.setSelection(currPosition);
    }

    /**
     * Builds the city list for the stored province, falling back to the first province when the
     * name is unknown, so provinces must not be empty. A province with no cities is listed as its
     * own single entry, which keeps the spinner and the county lookup non-empty.
     */
    private void renderCity() {
        Place currProvince = CityLogic.getInstance().getProvince(address.getProvince());
        if (currProvince == null)
            currProvince = provinces.get(0);
        cities = CityLogic.getInstance().getCities(currProvince.getId());
        if (cities == null)
            cities = new ArrayList<Place>();
		if (cities.size() == 0) {
			cities.add(currProvince);
		}
        cityAdapter.clear();
        cityAdapter.addAll(getPlaceNames(cities));
        cityAdapter.notifyDataSetChanged();

		// The stored city is rewritten to the entry at the found position, so after a province
		// change the address never keeps a city from another province. Example: with cities [A, B]
		// and stored city "c", the position is 0 and the city becomes A.
		int currPosition = getCurrPosition(cities, address.getCity());
		address.setCity(cities.get(currPosition).getName());
		citySelectView.setSelection(currPosition);
    }

    /**
     * Same scheme one level down: an unknown city falls back to cities.get(0), and a city without
     * counties lists itself. The stored county is not rewritten here; only the spinner selection
     * changes.
     */
    private void renderCountry() {
        Place currCity = CityLogic.getInstance().getCity(address.getCity());
        if (currCity == null)
            currCity = cities.get(0);
		countries = CityLogic.getInstance().getCountries(currCity.getId());

		if (countries == null)
			countries = new ArrayList<Place>();

		if (countries.size() == 0) {
			countries.add(currCity);
		}
        countryAdapter.clear();
		countryAdapter.addAll(getPlaceNames(countries));
        countryAdapter.notifyDataSetChanged();

		int currPosition = getCurrPosition(countries, address.getCounty());
		countrySelectView.setSelection(currPosition);
    }

	/**
	 * Case-insensitive search by name. It returns 0 both for an empty name and when nothing
	 * matches, so a non-empty list always yields a valid index. Example: ["Alpha", "Beta"] with
	 * "beta" gives 1.
	 */
	private int getCurrPosition(List<Place> places, String name) {
		if (!StringUtils.isEmpty(name)) {
			for (int i = 0; i < places.size(); i++) {
				if (places.get(i).getName().equalsIgnoreCase(name))
					return i;
			}
		}
		return 0;
	}

    private ArrayList<String> getPlaceNames(List<Place> places) {
        ArrayList<String> nameStr = new ArrayList<String>();
        for (Place place : places) {
            nameStr.add(place.getName());
        }
        return nameStr;
    }

    public static class SaveDialog extends FbProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.saving);
        }
    }

	/**
	 * Validates name first and then phone, focusing the first field that fails; street is not
	 * checked. Only when both pass does it copy the spinner texts and field contents into address
	 * and return true.
	 */
	private boolean checkForm() {
		boolean checkRet = false;
		if (!FormValidator.validateEmpty(nameView)) {
			nameView.requestFocus();
		}  else if (!FormValidator.validatePhone(getActivity(), phoneView)) {
			phoneView.requestFocus();
		} else {
			if (address == null) {
				address = new Address();
			}

			// The spinner texts are taken as they are, overwriting whatever the selection
			// listeners stored.
			address.setProvince((String) provinceSelectView.getSelectedItem());
			address.setCity((String) citySelectView.getSelectedItem());
			address.setCounty((String) countrySelectView.getSelectedItem());

            address.setUserId(UserLogic.getInstance().getUserIdNotException());
			address.setName(FormValidator.getContent(nameView));
			address.setPhone(FormValidator.getContent(phoneView));
			address.setAddress(FormValidator.getContent(streetView));
			checkRet = true;
		}
		return checkRet;
	}

	/**
	 * Shows the progress dialog before the request, and both callbacks dismiss it. On success the
	 * activity finishes with result code 1000 and no data.
	 */
	private void delete() {
		mContextDelegate.showDialog(DeleteDialog.class);

		AddressDeleteApi addressDeleteApi = new AddressDeleteApi(address.getId()) {
			@Override
			protected void onSuccess(Void data) {
				super.onSuccess(data);
				mContextDelegate.dismissDialog(DeleteDialog.class);
				setResult(1000);
				finish();
			}

			@Override
			protected void onFailed(ApiException e) {
				super.onFailed(e);
				mContextDelegate.dismissDialog(DeleteDialog.class);
				Toast.makeText(getActivity(),
						R.string.delete_fail, Toast.LENGTH_SHORT).show();
			}
		};
		addressDeleteApi.call(getActivity());
	}

	/**
	 * An invalid form shows a toast and sends nothing. Otherwise the progress dialog opens, and
	 * onFinish in either callback closes it through saveFinish.
	 */
	private void save() {
		boolean isCheckOk = checkForm();
		if (!isCheckOk) {
			Toast.makeText(getActivity(),
					R.string.address_edit_illegal, Toast.LENGTH_SHORT).show();
			return;
		}

		mContextDelegate.showDialog(SaveDialog.class);

        AbstractApi api;
        if (MODE_CREATE == mode) {
            api = new AddressAddApi(address, new DefaultApiCallback<AddressAddApi.ApiResult>() {
                @Override
                public void onSuccess(AddressAddApi.ApiResult apiResult) {
                    super.onSuccess(apiResult);
                    // The server's address replaces the local one, so the result carries the
                    // stored version. A result without data is treated as a failure and shows the
                    // server's error text.
                    if (apiResult.getData() != null) {
                        setAddress(apiResult.getData());
                        saveSucc();
                    } else {
                        saveFail(apiResult.getErrorMessage());
                    }
                }

                @Override
                public void onFailed(ApiException e) {
                    super.onFailed(e);
                    saveFail();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    saveFinish();
                }
            });
        } else {
            api = new AddressUpdateApi(address, new DefaultApiCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    super.onSuccess(aVoid);
                    saveSucc();
                }

                @Override
                public void onFailed(ApiException e) {
                    super.onFailed(e);
                    saveFail();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    saveFinish();
                }
            });
        }
        api.call(getActivity());
	}

    private void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Returns the current address under KEY_ADDRESS with RESULT_OK, then closes the screen.
     */
    private void saveSucc() {
        Toast.makeText(getActivity(), R.string.save_succ, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra(KEY_ADDRESS, address);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void saveFail() {
        saveFail(getString(R.string.save_fail));
    }

    /**
     * A null or empty message falls back to the generic save-failure text.
     */
    private void saveFail(String msg) {
        if (StringUtils.isEmpty(msg))
            msg = getString(R.string.save_fail);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private void saveFinish() {
        mContextDelegate.dismissDialog(SaveDialog.class);
    }

	public static class DeleteDialog extends FbProgressDialogFragment {
		@Override
		protected String getMessage() {
			return getString(R.string.deleting);
		}
	}

	/**
	 * Handles the title bar's right click and acts only in edit mode, since create mode hides that
	 * action.
	 */
	private final class ClickDelegate extends BackAndFinishBar.BackAndFinishBarDelegate {
		@Override
		public void onRightClick() {
			if (MODE_EDIT == mode) {
				delete();
				Statistics.getInstance().onEvent(getBaseContext(), "address_edit_delete");
			}
		}
	}

}
