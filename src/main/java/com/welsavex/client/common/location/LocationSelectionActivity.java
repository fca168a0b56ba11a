/*
 * Walks the user through a chain of location lists and returns the choices to the caller. It
 * starts with provinces. A province leads to universities when EXTRA_SELECT_UNIVERSITY is set,
 * otherwise to cities. A city leads to areas only when EXTRA_SELECT_AREA is set, otherwise it
 * finishes. Each step replaces the single fragment in layout_container and is added to the back
 * stack, so Back returns to the previous list. onBackStackChanged keeps the toolbar title in step
 * with the visible list. Choices are kept in fields and sent back together as RESULT_OK extras.
 */
package com.welsavex.client.common.location;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.FitSystemNoInsetLayout;
import com.welsavex.server.domain.Area;
import com.welsavex.server.domain.City;
import com.welsavex.server.domain.Province;
import com.welsavex.server.domain.University;

public class LocationSelectionActivity extends BaseActivity implements FitSystemNoInsetLayout.OnFitSystemWindowsListener, FragmentManager.OnBackStackChangedListener, LocationSelectionFragment.OnLocationSelectedListener {
    @BindView(R.id.layout_container)
    FrameLayout layoutContainer;
    @BindView(R.id.layout_root)
    FitSystemNoInsetLayout layoutRoot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public static final String EXTRA_SELECT_AREA = "selectArea";
    public static final String EXTRA_SELECT_UNIVERSITY = "selectUniversity";
    public static final String EXTRA_PROVINCE = "province";
    private Province province;
    public static final String EXTRA_CITY = "city";
    private City city;
    public static final String EXTRA_AREA = "area";
    private Area area;
    public static final String EXTRA_UNIVERSITY = "university";
    private University university;

    private boolean selectArea;
    private boolean selectUniversity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags default to false; with neither set, the path is province, then city, then
        // finish.
        selectArea = getIntent().getBooleanExtra(EXTRA_SELECT_AREA, false);
        selectUniversity = getIntent().getBooleanExtra(EXTRA_SELECT_UNIVERSITY, false);

        setContentView(R.layout.location_selection);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // The root layout withholds the top inset and hands it here, so the toolbar rather than
        // the content takes it as padding.
        layoutRoot.setOnFitSystemWindowsListener(this);
        // Only on a fresh start; after recreation the fragment manager restores the current list
        // and its back stack itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_container,
                    LocationSelectionFragment.newInstance(LocationSelectionFragment.TYPE_PROVINCE, null)).commit();
        }
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // The title is set by hand here because neither the initial replace nor a restore changes
        // the back stack, so onBackStackChanged is not called for them.
        if (savedInstanceState == null) {
            setTitle("省份");
        } else {
            onBackStackChanged();
        }
    }

    @Override
    public void onFitSystemWindows(Rect insets) {
        toolbar.setPadding(insets.left, insets.top, insets.right, 0);
    }

    @Override
    public void onBackStackChanged() {
        // After a push or pop, the fragment now in layout_container is the visible list, and its
        // type decides the title.
        LocationSelectionFragment fragment = (LocationSelectionFragment) getSupportFragmentManager().findFragmentById(R.id.layout_container);
        setTitle(fragment.getTitle());
    }

    @Override
    public void onLocationSelected(int type, Object location) {
        // Example with neither flag set: tapping a province stores it and pushes the city list.
        // Tapping a city stores it and calls setResult, so area and university come back null.
        switch (type) {
            case LocationSelectionFragment.TYPE_PROVINCE:
                province = (Province) location;
                // With selectUniversity the city step is skipped, so city stays null in the
                // result.
                if (selectUniversity) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.layout_container,
                            LocationSelectionFragment.newInstance(LocationSelectionFragment.TYPE_UNIVERSITY, province.getProvinceId())).
                            addToBackStack(null).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().replace(R.id.layout_container,
                            LocationSelectionFragment.newInstance(LocationSelectionFragment.TYPE_CITY, province.getProvinceId())).
                            addToBackStack(null).commit();
                }
                break;
            case LocationSelectionFragment.TYPE_CITY:
                city = (City) location;
                // Area selection is reached only through a city, so it needs selectUniversity to
                // be off as well.
                if (selectArea) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.layout_container,
                            LocationSelectionFragment.newInstance(LocationSelectionFragment.TYPE_AREA, city.getCityId())).
                            addToBackStack(null).commit();
                } else {
                    setResult();
                }
                break;
            case LocationSelectionFragment.TYPE_AREA:
                area = (Area) location;
                setResult();
                break;
            case LocationSelectionFragment.TYPE_UNIVERSITY:
                university = (University) location;
                setResult();
                break;
            default:
                break;
        }
    }

    /**
     * Returns all four fields at once, whichever steps were taken; fields for steps that were not
     * reached are put as null extras.
     */
    private void setResult() {
        Intent data=new Intent();
        data.putExtra(EXTRA_PROVINCE,province).putExtra(EXTRA_CITY,city).putExtra(EXTRA_AREA,area)
                .putExtra(EXTRA_UNIVERSITY,university);
        setResult(RESULT_OK,data);
        finish();
    }
}
