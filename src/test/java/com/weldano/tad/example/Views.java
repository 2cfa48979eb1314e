/*
 * Walks a view tree depth first, the root before its children and the children in index order,
 * collecting every view of a given class. first takes the earliest hit, and showsAd applies the
 * band's ad rule to the banners found.
 */
package com.weldano.tad.example;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.weldano.tad.sdk.view.BannerView;
import com.weldano.tad.sdk.view.HouseBannerView;

import java.util.ArrayList;
import java.util.List;

/** Finds views of a type in a view tree, as the tests look at the screen. */
public final class Views {
	private Views() {
	}

	/**
	 * Subclasses match too, so asking for BannerView also returns HouseBannerView instances.
	 */
	public static <T extends View> List<T> all(final View root, final Class<T> type) {
		final List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	public static <T extends View> T first(final View root, final Class<T> type) {
		final List<T> found = all(root, type);
		// null when the tree holds no view of the type; callers poll on that inside runUntil.
		return found.isEmpty() ? null : found.get(0);
	}

	/** Whether the band under root shows an ad's image (a banner view other than the house banner, with a bitmap). */
	public static boolean showsAd(final View root) {
		for (final BannerView view : all(root, BannerView.class)) {
			// House banners are skipped; only another banner whose drawable is a bitmap counts as
			// showing an ad.
			if (!(view instanceof HouseBannerView) && view.getDrawable() instanceof BitmapDrawable) {
				return true;
			}
		}
		return false;
	}

	private static <T extends View> void collect(final View view, final Class<T> type, final List<T> found) {
		// The root itself is checked too, so a view of the wanted type passed as root comes back
		// first.
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), type, found);
			}
		}
	}
}
