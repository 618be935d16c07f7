/*
 * Builds the rows for choosing booking subtypes from ConfigData.subtypeList, each with a checkbox
 * named after the subtype and a count field. Both the checkbox and the count field write into the
 * booking result kept by Book. A subtype is looked up there by name; if it is missing, it is taken
 * from ConfigData.subtypeList, given the typed count and added. Unchecking removes it and hides
 * the count field, while checking also sets the static BookingItemSelectActivity.bHaveSelectType
 * flag.
 */
package com.jalvenor.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.meltetix.tax.ui.R;
import com.jalvenor.bean.Book;
import com.jalvenor.bean.SubType;
import com.jalvenor.booking.BookingItemSelectActivity;
import com.jalvenor.conf.ConfigData;
import com.view.LineEditText;

public class SubTypeListViewAdapter extends BaseAdapter {

    private Context mcontext;

    public SubTypeListViewAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    @Override
    public int getCount() {
        return ConfigData.subtypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return ConfigData.subtypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = LayoutInflater.from(mcontext).inflate(
                R.layout.subtypeselect_item, null);
        itemView.setTag(position);

        // Declared final so both anonymous listeners below can read and change these views.
        final CheckBox chbx = (CheckBox) itemView.findViewById(R.id.chbx);
        final LineEditText let = (LineEditText) itemView.findViewById(R.id.item_num);

        chbx.setText(ConfigData.subtypeList.get(position).getSubtype_name());

        let.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The checkbox label doubles as the lookup key, so subtypes are matched by name,
                // and two subtypes with the same name resolve to the first one found.
                String subTypeName = chbx.getText().toString();
                String letText = let.getText().toString();
                SubType subType = Book.findBookSubtypeByTaxType(subTypeName);
                // Clearing the field keeps whatever count was last recorded.
                if (letText == null || "".equals(letText)) {
                    return;
                } else {
                    if (subType == null) {
                        // Typing a count registers the subtype with Book even if its checkbox has
                        // not been checked, because this branch adds it as soon as a name match is
                        // found.
                        for (SubType cSubtype : ConfigData.subtypeList) {
                            if (cSubtype.getSubtype_name().equals(
                                    subTypeName)) {
                                subType = cSubtype;
                                break;
                            }
                        }
                        if (subType != null) {
                            // parseInt throws NumberFormatException on text that is not a whole
                            // number in int range, e.g. "99999999999".
                            subType.setDealCount(Integer.parseInt(let
                                    .getText().toString()));
                            Book.addBookResult(subType);
                        }
                    } else {
                        // Exist
                        subType.setDealCount(Integer.parseInt(let.getText()
                                .toString()));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        chbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                String typename = chbx.getText().toString();
                SubType subType = Book.findBookSubtypeByTaxType(typename);


                // Checking shows the count field and makes sure the subtype is in Book's results.
                // A subtype that is already registered only has its count refreshed, and only when
                // the field holds text.
                if (chbx.isChecked()) {
                    // 有选中的事务
                    BookingItemSelectActivity.bHaveSelectType = true;
                    let.setVisibility(View.VISIBLE);
                    if (subType == null) {
                        // Get SubType and Add into bookingResultList
                        for (SubType cSubtype : ConfigData.subtypeList) {
                            if (cSubtype.getSubtype_name().equals(
                                    typename)) {
                                subType = cSubtype;
                                break;
                            }
                        }
                        if (subType != null) {
                            // A count field still empty when the box is checked leaves the count
                            // as it is until a number is typed, as the text watcher does.
                            if (let.getText().length() > 0) {
                                subType.setDealCount(Integer.parseInt(let
                                        .getText().toString()));
                            }
                            Book.addBookResult(subType);
                        }
                    } else if (let.getText().length() > 0) {

                        // Exist
                        subType.setDealCount(Integer.parseInt(let.getText()
                                .toString()));
                    }
                } else {
                    // Hiding the field does not clear its text, so rechecking the box applies the
                    // last typed count again.
                    let.setVisibility(View.GONE);
                    // remove this type from bookingResultList
                    if (subType != null) {
                        Book.removeBookingResult(subType);
                    }
                }
            }
        });

        return itemView;
    }
}
