/*
 * Hosts a content fragment together with a shopping-cart panel. On tablets the panel is a side
 * view that a ValueAnimator slides in from the screen edge. On phones it is a ShoppingLayout laid
 * over the content, which calls back into this class as it maximizes and minimizes. onCreate
 * builds extra background, overlay and panel views around the parent of android.R.id.content.
 * onResume registers with the event bus and onPause unregisters, so bus events are handled only
 * while the screen is resumed. Back presses go first to the cart fragment, then to the content
 * fragment, then to the back stack, and finish the activity when none of them takes the press.
 */
package com.selravik.kompis;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.browse.event.GoToSearchEvent;
import com.selravik.kompis.browse.event.ProductDetailsCloseFromSL;
import com.selravik.kompis.extendedcontent.ECStuffActivity;
import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.scan.event.ScanEvent;
import com.selravik.kompis.setting.event.LocaleChangeEvent;
import com.selravik.kompis.shopping.ShoppingCartBaseFragment;
import com.selravik.kompis.shopping.ShoppingLayout;
import com.selravik.kompis.shopping.ShoppingListFragment;
import com.selravik.kompis.shopping.event.SLEvent;
import com.selravik.kompis.shopping.event.ShoppingListStateEvent;
import com.selravik.kompis.user.event.LogoutDoneEvent;
import com.selravik.kompis.util.C;
import com.selravik.kompis.util.LogOutPopUp;
import com.selravik.kompis.util.UiUtil;
import com.selravik.kompis.view.CustomInformationPopUp;
import com.selravik.kompis.view.SLBadgeTextView;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.shopping.event.ItemAddedToSLEvent;
import com.selravik.shared.shopping.event.SLChangedEvent;
import com.selravik.shared.shopping.event.SessionExpireLogoutEvent;
import com.selravik.shared.util.Constant;
import com.squareup.otto.Subscribe;

/**
 * Base activity for screens that host the shopping cart. The content fragment is placed in R.id.content.
 */
public abstract class ShoppingCartActivity extends ECStuffActivity implements ShoppingLayout.ShoppingCartMotionEventListener {
	/**
	 * Fragment tags. CONTENT_FRAGMENT is used for the first content fragment, which onCreate finds
	 * again by this tag after recreation.
	 */
	public static final String CONTENT_FRAGMENT = "CONTENT_FRAGMENT";
	public static final String SHOPPING_LIST_FRAGMENT = "SHOPPING_LIST_FRAGMENT";
	public static final String SHOPPING_LIST_DETAILS_FRAGMENT = "SHOPPING_LIST_DETAILS_FRAGMENT";
	private static final float VIEW_FADED_ANIM_IN = 0.8f;
	/**
	 * One key with two meanings: it holds slOpening on tablets and isMaximize on phones, chosen by
	 * isTablet both when saving and when restoring.
	 */
	private static final String BUNDLE_KEY_SHOPPING = "BUNDLE_KEY_SHOPPING";
	private static final float VIEW_FADED_ANIM_OUT = 0.8f;
	/**
	 * Set only on phones; it stays null on tablets, where the panel is mShoppingList instead.
	 */
	protected ShoppingLayout mShopping;
	private Bitmap mScreenBitmap = null;
	private Animation mSLItemAddedAnimation = null;
	private ContentFragment mContentFragment = null;
	private LogOutPopUp mLogOutPopUp;
	public static final String BUNDLE_KEY_SL_SELECTED_INDEX = "BUNDLE_KEY_SL_SELECTED_INDEX";
	private static final String BUNDLE_KEY_SHOPPING_DETAILS_INDEX = "BUNDLE_KEY_SHOPPING_DETAILS_INDEX";
	private static final String LOGOUT_USER_ID = "LOGOUT_USER_ID";
	private String mLogoutUserId;
	private ShoppingCartBaseFragment shoppingCartContent;
	/**
	 * Set by the first close tap on a tablet and cleared in the animator's onAnimationEnd, so
	 * further close taps during the slide are ignored.
	 */
	private boolean isHidingSL = false;
	private boolean isLandscape = false;
	private boolean isMaximize = false;
	private boolean isTablet = false;
	private SLBadgeTextView mBadge, mAcitionBarBadge;
	private TextView mSLTitle;
	private View mContentLayer;
	private View mContentLayerLayout;
	/**
	 * Screen width in pixels. translateSLTo and openShoppingList use it as the off-screen
	 * translation of the tablet panel.
	 */
	private float mDeviceWidth = 0;
	private View mShoppingList;
	private View mContentView;
	private View mShoppingCartIcon;
	private View mCartBack;
	private View mContentBG;
	private View mContentOverlayShadowBG;
	private View mShoppingCartContainer;
	private ImageView imageView;
	private EventHandler mEventHandler;
	private boolean isRTLEnable;
	private ViewGroup.LayoutParams mParentLp;
	/**
	 * Created lazily by ensureAnimation and reused for every open and close; slOpening picks the
	 * direction each frame.
	 */
	private ValueAnimator mSLAnimation = null;
	/**
	 * The group that holds the current snapshot ImageView, kept so that a later add can remove a
	 * snapshot that is still showing.
	 */
	private ViewGroup parent = null;
	/**
	 * Direction of the tablet panel: true while opening or open, false while closing or closed.
	 * translateSLTo reads it on every frame.
	 */
	protected boolean slOpening = false;
	private boolean slShowing = false;
	private boolean mShowOverlayWhileSLOpening = true;
	private final String TAG = ShoppingCartActivity.class.getSimpleName();


	/**
	 * Runs once after the first layout pass, when the content view's height and the status bar
	 * offset are known.
	 */
	private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@SuppressLint("NewApi")
		@Override
		public void onGlobalLayout() {
			// Removed first so the padding and parent height are applied only once, not on every
			// later layout pass.
			mContentView.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);

			if (isTablet) {
				mShoppingCartContainer.setPadding(0, retrieveStatusBarHeight(), 0, 0);
				mContentLayerLayout.setPadding(0, retrieveStatusBarHeight(), 0, 0);
			} else if (mShopping != null) {
				mShopping.setParentHeight(mContentView.getHeight(), retrieveStatusBarHeight(), isMaximize);
			}
		}

		// Takes the top of the window's visible display frame, which is the space used above the
		// window by the status bar.
		private int retrieveStatusBarHeight() {
			Rect rectangle = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			int statusBarHeight = rectangle.top;

			return statusBarHeight;
		}
	};

	/**
	 * One listener shared by the cart, scan, search, back and overlay views, dispatched by view
	 * id.
	 */
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shopping_cart:
				UsageTracker.i().viewSL(ShoppingCartActivity.this);
				openCart();
				if (isLandscape) {
					mBus.post(new ShoppingListStateEvent(true));
				}
				break;

			case R.id.scan_cart:
				// The scan event is posted 200 ms later through mHandler rather than at once.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						mBus.post(new ScanEvent());
					}
				}, 200);
				break;

			case R.id.search_cart:
				// The panel starts to close first; the search event follows 200 ms later.
				hide();
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						mBus.post(new GoToSearchEvent());
					}
				}, 200);
				break;

			// On tablets each of these views closes the panel. isHidingSL drops repeated taps
			// until the close animation ends, and in landscape the closed state is also broadcast.
			case R.id.shopping_icon_layout:
			case R.id.cart_back_button:
			case R.id.cart_icon:
			case R.id.content_layer:
				if (isTablet) {
					if (!isHidingSL) {
						isHidingSL = true;
						if (isLandscape) {
							mBus.post(new ShoppingListStateEvent(false));
						}
						hide();
					}
				}
				break;
			// The fade view hides itself when tapped.
			case R.id.content_fade:
				v.setVisibility(View.GONE);
				break;
			}

		}

	};
	protected int mProductIndex = 0;

	/**
	 * Drops the hardware layers that the content and overlay use during animations;
	 * cleanupBringContentBackAnim posts it 200 ms after the fade starts.
	 */
	private final Runnable mSetContentViewLayerToNoneRunnable = new Runnable() {

		@Override
		public void run() {
			mContentOverlayShadowBG.setLayerType(View.LAYER_TYPE_NONE, null);
			mContentView.setLayerType(View.LAYER_TYPE_NONE, null);
		}
	};

	protected abstract ContentFragment createContentFragment();

	/**
	 * Fades the tablet content layer in landscape while the panel moves. For f below 0.8 the alpha
	 * is f + 0.8, otherwise 1 - f: f = 0 gives 0.8, f = 0.9 gives 0.1 and f = 1 gives 0.
	 */
	private void animateOverlayWhileSLOpening(float f) {
		if (mShowOverlayWhileSLOpening && isLandscape) {
			mContentLayer.setAlpha(Math.abs(f < VIEW_FADED_ANIM_OUT ? f + VIEW_FADED_ANIM_OUT : 1.0f - f));
		}
	}

	/**
	 * Phone only. Copies the screen into an ImageView placed on top, plays sl_added on it, bounces
	 * the cart and fades the content back. The list is disabled until the animation ends.
	 */
	private void animateScreenForAddToSL() {
		if (UiUtil.isTablet(this))
			return;

		mShopping.setListEnable(false);
		// A second add that arrives before the first finishes removes the earlier snapshot before
		// making a new one.
		if (imageView != null && parent != null) {
			imageView.clearAnimation();
			parent.removeView(imageView);
		}
		imageView = new ImageView(this);

		imageView.setX(0);
		imageView.setY(0);

		View toCopy = findViewById(android.R.id.content);
		if (toCopy != null) {
			mScreenBitmap = UiUtil.getViewBitmap(toCopy);
			if (mScreenBitmap != null) {
				imageView.setImageBitmap(mScreenBitmap);
			}

			// The snapshot is added as the last child of the content's grandparent, so it draws
			// above the content at the content's measured size.
			parent = (ViewGroup) toCopy.getParent().getParent();
			parent.addView(imageView, parent.getChildCount(), new ViewGroup.LayoutParams(toCopy.getMeasuredWidth(),
					toCopy.getMeasuredHeight()));
		}

		imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		imageView.startAnimation(mSLItemAddedAnimation);
		mShopping.bounceHeight();

		startBringContentBackAnim();

		// Captured in final locals so the end callback removes the view that this call added, even
		// if a later call has already replaced imageView and parent.
		final ImageView addedView = imageView;
		final ViewGroup addedParent = parent;

		// mSLItemAddedAnimation is one shared instance, so setting this listener replaces any
		// listener set by an earlier call.
		mSLItemAddedAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Cleanup is posted to mHandler and runs on a later pass of the main loop, not
				// inside the animation callback.
				ShoppingCartActivity.this.mHandler.post(new Runnable() {

					@Override
					public void run() {
						mScreenBitmap = null;
						System.gc();
						addedView.setLayerType(View.LAYER_TYPE_NONE, null);
						addedView.setVisibility(View.GONE);
						mShopping.setListEnable(true);
						Constant.i().setAddToSL(true);
						addedParent.removeView(addedView);
						// The field is cleared only if no newer snapshot has replaced this one.
						if (imageView == addedView) {
							imageView = null;
						}
					}
				});
				cleanupBringContentBackAnim();
			}
		});
	}

	/**
	 * Phone callback from ShoppingLayout before it expands: the overlay fades from 0 to 0.7 over
	 * 200 ms while the content plays sl_content_out. onMaximized later drops the hardware layers
	 * set here.
	 */
	@Override
	public void beforeMaximize() {
		Log.i(TAG, "beforeMaximize ");
		isMaximize = true;
		mContentBG.setVisibility(View.VISIBLE);
		mContentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		mContentOverlayShadowBG.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		mContentOverlayShadowBG.setAlpha(0);
		mContentOverlayShadowBG.setVisibility(View.VISIBLE);
		mContentOverlayShadowBG.animate()
				.alpha(0.7f)
				.setDuration(200)
				.start();
		mContentView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.sl_content_out));
	}

	/**
	 * The reverse of beforeMaximize; onMinimized calls cleanupBringContentBackAnim when the panel
	 * has finished shrinking.
	 */
	@Override
	public void beforeMinimize() {
		Log.i(TAG, "beforeMinimize ");
		isMaximize = false;
		startBringContentBackAnim();
	}

	/**
	 * Hides the background and overlay at once, but keeps the hardware layers for 200 ms more.
	 */
	public void cleanupBringContentBackAnim() {
		mContentBG.setVisibility(View.GONE);
		mHandler.postDelayed(mSetContentViewLayerToNoneRunnable, 200);
		mContentOverlayShadowBG.setVisibility(View.GONE);
	}

	/**
	 * Pops up to and including the first entry, which empties the whole back stack at once.
	 * Nothing happens when the stack is already empty.
	 */
	public void clearBackStackImmeadiate() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry bs = fm.getBackStackEntryAt(0);
			fm.popBackStackImmediate(bs.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * On tablets this slides the panel out; on phones it asks ShoppingLayout to minimize.
	 */
	@Override
	public void closeShoppingList() {
		if (isTablet) {
			hide();
		} else {
			mShopping.minimize(false);
		}
	}

	/**
	 * Tablet only: moves the panel off screen at once, with no animation and no events; on phones
	 * it does nothing.
	 */
	public void closeShoppingWithotAnim() {
		if (isTablet) {
			slOpening = false;
			mShoppingList.setTranslationX(mDeviceWidth);
		}
	}

	/**
	 * Builds the tablet slide animator on first use. It fixes the content view's width to the
	 * screen width, then drives a 0 to 1 value over 500 ms and passes each fraction to
	 * translateSLTo.
	 */
	private void ensureAnimation() {
		if (mSLAnimation == null) {
			mParentLp = mContentView.getLayoutParams();
			L.I(this, "ensureAnimation  Display  width : " + mDeviceWidth);
			mParentLp.width = (int) mDeviceWidth;
			mContentView.setLayoutParams(mParentLp);
			mSLAnimation = ValueAnimator.ofFloat(0, 1);
			mSLAnimation.setDuration(500);
			mSLAnimation.setInterpolator(C.Anim.EASE_OUT_QUART_INTERPOLATOR);
			mSLAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float f = animation.getAnimatedFraction();
					translateSLTo(f);
				}

			});
			// On start the content layer becomes visible. On end its final state depends on
			// whether the panel opened or closed.
			Animator.AnimatorListener shoopingAnimationListener = new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					Log.d(TAG, "onAnimationStart ");
					mContentLayer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
					mContentLayer.setVisibility(View.VISIBLE);
					notifyShoppingListTransitionStart();
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
					Log.e(TAG, "onAnimationRepeat ");
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					Log.d(TAG, "onAnimationEnd ");
					// Once open, landscape removes the content layer so the content beside the
					// panel stays usable. Portrait keeps it as a tappable cover whose
					// content_layer id closes the panel.
					if (slOpening) {
						if (isLandscape) {
							mContentLayer.setVisibility(View.GONE);
							mContentLayer.setOnClickListener(null);
						} else {
							mContentLayer.setVisibility(View.VISIBLE);
							mContentLayer.setOnClickListener(mOnClickListener);
						}
					} else {
						mShoppingCartIcon.setVisibility(View.VISIBLE);
						mContentLayer.setOnClickListener(null);
						mContentLayer.setAlpha(0.0f);
						mContentLayer.setVisibility(View.GONE);
					}
					notifyShoppingListTransitionStop(slOpening);

					mContentLayer.setLayerType(View.LAYER_TYPE_NONE, null);

					// Clearing this here lets the next close tap act.
					isHidingSL = false;
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					Log.e(TAG, "onAnimationCancel ");

				}
			};

			mSLAnimation.addListener(shoopingAnimationListener);

		}

	}

	public Fragment getContentFragment() {
		return mContentFragment;
	}

	/**
	 * The cart fragment, then the content fragment, may consume the press. Otherwise the back
	 * stack is popped or the activity finishes. The result is false only when a back stack entry
	 * was popped, and true in every other case.
	 */
	@Override
	public boolean goBack() {
		boolean fragPopped = true;
		boolean consumed = shoppingCartContent.goBack();

		UsageTracker.i().setBackPressed();

		if (!consumed) {

			if (mContentFragment != null) {
				consumed = mContentFragment.goBack();
			}

			if (!consumed) {
				// popBackStack is asynchronous, so the entry is removed after this method returns.
				if (getSupportFragmentManager().getBackStackEntryCount() > 0) { // there're product details shown
					mGoingBack = true;
					fragPopped = false;
					getSupportFragmentManager().popBackStack();
				} else {
					finish();
					// The exit transition depends on mLeftCross, then on whether the language is
					// right to left.
					if (mLeftCross) {
						overridePendingTransition(0, R.anim.app_dialog_exit);
					} else {
						if (isRTLEnable) {
							overridePendingTransition(R.anim.anim_out_left_to_right_rtl, R.anim.anim_left_to_right_rtl);
						} else {
							overridePendingTransition(R.anim.anim_out_left_to_right, R.anim.anim_left_to_right);
						}
					}
				}
			}
		}

		return fragPopped;
	}

	/**
	 * Tells listeners that product details should close, sets the direction to closing and runs
	 * the slide.
	 */
	private void hide() {
		mBus.post(new ProductDetailsCloseFromSL());
		slOpening = false;
		startSLAnimation();
	}

	/**
	 * Hides the shopping cart if present.
	 */
	@Override
	public void hideSL() {
		// Phones hide the ShoppingLayout and disable its list; tablets hide the cart icon. Both
		// record that the cart is no longer showing.
		if (!isTablet) {
			showShoppingList(false);
			setListEnabled(false);
		}
		View view = findViewById(R.id.shopping_cart);
		if (view != null) {
			if (isTablet) {
				view.setVisibility(View.GONE);
			}
		}
		setSlShowing(false);
	}

	/**
	 * Shows the shopping cart if present.
	 */
	@Override
	public void showSL() {
		if (!isTablet) {
			showShoppingList(true);
			setListEnabled(true);
		}
		View view = findViewById(R.id.shopping_cart);
		if (view != null) {
			if (isTablet) {
				view.setVisibility(View.VISIBLE);
			}
		}
		setSlShowing(true);
	}

	/**
	 * Tablets report slOpening and phones report isMaximize; back handling uses this to decide
	 * whether to close the panel first.
	 */
	@Override
	public boolean isShoppingListMaximize() {
		return isTablet ? slOpening : isMaximize;
	}

	protected boolean isShowOverlayWhileSLOpening() {
		return mShowOverlayWhileSLOpening;
	}

	public boolean isSlShowing() {
		return slShowing;
	}

	/**
	 * Phone only: moves the whole ShoppingLayout sideways; tablets return at once.
	 */
	protected void moveMSLTo(float f) {

		if (UiUtil.isTablet(this)) {
			return;
		}
		mShopping.setTranslationX(f);
	}

	/**
	 * Acts only while opening: translation = screen width - list width × f. For a 1200 px screen,
	 * a 400 px list and f = 0.5 this gives 1000.
	 */
	protected void moveSLTo(float f) {

		float translation;
		float shoppingWidth = getResources().getDimensionPixelSize(R.dimen.shopping_list_width);
		if (slOpening) {
			translation = mDeviceWidth - shoppingWidth * f;
			L.I(this, "translateTo : translationOpen " + translation);
			mShoppingList.setTranslationX(translation);
		}

		if (isLandscape) {
			mContentView.postInvalidate();
		}
	}

	/**
	 * Empty hook that subclasses may override; the tablet animator calls it on start.
	 */
	protected void notifyShoppingListTransitionStart() {
	}

	/**
	 * On close, the tracker's add-product flag is cleared if it was set; otherwise the close is
	 * recorded as a back press. An SLEvent is posted in both directions.
	 */
	protected void notifyShoppingListTransitionStop(boolean isOpening) {
		if (!isOpening) {
			if (UsageTracker.i().isClosingSLForAddProduct()) {
				UsageTracker.i().setClosingSLForAddProduct(false);
			} else {
				UsageTracker.i().setBackPressed();
			}
		}
		mBus.post(new SLEvent(isOpening));
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		UiUtil.applyLocaleString(this, false);
		isRTLEnable = UiUtil.isLanguageRTLSupported(this);

		setContentView(R.layout.activity_sc_content);
		mEventHandler = new EventHandler();
		isTablet = UiUtil.isTablet(this);
		isLandscape = UiUtil.isLandscape(this);
		mDeviceWidth = UiUtil.screenWidth(this);
		Constant.i().setAddToSL(true);

		// mContentView is the parent of android.R.id.content. All slide, fade and layer changes
		// act on this view, not on the content frame itself.
		mContentView = (View) findViewById(android.R.id.content).getParent();
		mContentView.getViewTreeObserver().addOnGlobalLayoutListener(
				mLayoutListener);

		ViewGroup mOurParent = ((ViewGroup) mContentView.getParent());
		// Turns off clipping so children moved by translations are not cut at the parent's bounds.
		mOurParent.setClipChildren(false);

		LayoutInflater inflater = LayoutInflater.from(this);

		shoppingCartContent = ShoppingCartBaseFragment.newInstance(this);

		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(BUNDLE_KEY_SHOPPING_DETAILS_INDEX)) {
				mProductIndex = savedInstanceState.getInt(BUNDLE_KEY_SHOPPING_DETAILS_INDEX);
			}
		}

		mContentBG = inflater.inflate(R.layout.content_bg_view, mOurParent, false);
		mContentOverlayShadowBG = inflater.inflate(R.layout.content_overlay_shadow_view, mOurParent, false);

		// Swallow clicks so they don't reach the content below the overlay
		mContentOverlayShadowBG.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// The background goes at index 0, behind the content, and the shadow overlay goes last,
		// above it.
		mOurParent.addView(mContentBG, 0);
		mOurParent.addView(mContentOverlayShadowBG, mOurParent.getChildCount());

		if (isTablet) {
			mParentLp = mContentView.getLayoutParams();
			mShoppingCartContainer = inflater.inflate(R.layout.sc_holder, mOurParent, false);

			mContentLayerLayout = inflater.inflate(R.layout.sc_content_layer, mOurParent, false);

			// The panel container is added last, then the content layer is put just before it, so
			// the layer lies between the content and the panel.
			mOurParent.addView(mShoppingCartContainer, mOurParent.getChildCount());
			mOurParent.addView(mContentLayerLayout, mOurParent.getChildCount() - 1);
			mShoppingList = findViewById(R.id.shopping_list);
			mShoppingList.setOnClickListener(mOnClickListener);
			// The panel starts one screen width to the side, fully off screen.
			mShoppingList.setTranslationX(mDeviceWidth);
			mContentLayer = findViewById(R.id.content_layer);

			mShoppingCartIcon = findViewById(R.id.shopping_cart);
			mShoppingCartIcon.setOnClickListener(mOnClickListener);

			mAcitionBarBadge = (SLBadgeTextView) findViewById(R.id.shopping_icon_layout).findViewById(R.id.badge_value);

			findViewById(R.id.shopping_icon_layout).setOnClickListener(mOnClickListener);

			// The cart fragment is added only on a fresh start; after recreation the
			// FragmentManager restores it.
			if (savedInstanceState == null) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.sc_list_content, shoppingCartContent, SHOPPING_LIST_FRAGMENT);
				fragmentTransaction.commit();
			}

			mCartBack = findViewById(R.id.cart_back_button);
			mCartBack.setOnClickListener(mOnClickListener);

			mSLTitle = (TextView) findViewById(R.id.sc_text);
			mSLTitle.setText(getString(R.string.title_activity_shopping));

			findViewById(R.id.search_cart).setOnClickListener(mOnClickListener);
		} else {
			// Phones host the cart in a ShoppingLayout that reports maximize and minimize back to
			// this activity.
			mShopping = (ShoppingLayout) inflater.inflate(R.layout.sc, mOurParent, false);
			mOurParent.addView(mShopping, mOurParent.getChildCount());
			mShopping.setContent(getSupportFragmentManager().beginTransaction(), shoppingCartContent,
					SHOPPING_LIST_FRAGMENT);
			mShopping.setEventListener(this);
		}

		// Loaded once and reused for every item-added animation.
		mSLItemAddedAnimation = AnimationUtils.loadAnimation(this, R.anim.sl_added);

		findViewById(R.id.content_fade).setOnClickListener(mOnClickListener);

		FrameLayout content = (FrameLayout) findViewById(R.id.content);
		// A fresh start creates the content fragment through the subclass; a recreated activity
		// finds it by its tag.
		if (savedInstanceState == null) {
			mContentFragment = createContentFragment();
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.content, mContentFragment, CONTENT_FRAGMENT).commit();
		} else {
			mContentFragment = (ContentFragment) getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT);
		}
		content.setOnClickListener(mOnClickListener);

		mBadge = (SLBadgeTextView) findViewById(R.id.badge_value);
		setBadgeCount(ShoppingCart.i(this).getShoppingItemCount());

		// Restores the open state. Tablets move the panel into place without animation; phones
		// only restore the flag.
		if (savedInstanceState != null) {
			if (isTablet) {
				slOpening = savedInstanceState.getBoolean(BUNDLE_KEY_SHOPPING);
				openShoppingList(slOpening);
			} else {
				isMaximize = savedInstanceState.getBoolean(BUNDLE_KEY_SHOPPING);
			}
		}

		// The logout popup is shown again if it was showing when the state was saved.
		if (savedInstanceState != null && savedInstanceState.containsKey(LOGOUT_USER_ID)) {
			mLogoutUserId = savedInstanceState.getString(LOGOUT_USER_ID, "");
			CustomInformationPopUp.CustomPopUpClickListener mLogoutPopupClickListener = initialiseLogoutPopupClickListener(mLogoutUserId);
			mLogOutPopUp = LogOutPopUp.with(this);
			mLogOutPopUp.show(mLogoutPopupClickListener, mBus);
		}
	}

	protected abstract Intent getLoginIntent();

	/**
	 * Shows the scan button only when the app config enables barcodes. INVISIBLE keeps its space
	 * in the layout, and nothing happens while paused.
	 */
	private void updateScanView() {
		if (!isPaused()) {
			if (AppConfigManager.i(this).getAppConfigData() != null
					&& AppConfigManager.i(this).getAppConfigData().getConfig() != null
					&& AppConfigManager.i(this).getAppConfigData().getConfig().isBarCodeEnabled()) {
				findViewById(R.id.scan_cart).setVisibility(View.VISIBLE);
				findViewById(R.id.scan_cart).setOnClickListener(mOnClickListener);

			} else {
				findViewById(R.id.scan_cart).setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Phone callback once the panel is fully expanded: it records the view, posts the open event
	 * and drops the hardware layers.
	 */
	@Override
	public void onMaximized() {
		Log.i(TAG, "onMaximized ");
		UsageTracker.i().viewSL(this);
		isMaximize = true;
		notifyShoppingListTransitionStop(true);
		mContentOverlayShadowBG.setLayerType(View.LAYER_TYPE_NONE, null);
		mContentView.setLayerType(View.LAYER_TYPE_NONE, null);
	}

	@Override
	public void onMinimized() {
		Log.i(TAG, "onMinimized ");
		isMaximize = false;
		notifyShoppingListTransitionStop(false);
		cleanupBringContentBackAnim();
	}

	/**
	 * Exceptions from the bus are caught and logged so that pausing does not crash.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		try {
			mBus.unregister(mEventHandler);
			mBus.unregister(this);
		} catch (Exception e) {
			L.W("No event handler to unregister");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// mSLTitle exists only on tablets; phones set the title through mShopping.
		if (mSLTitle != null) {
			mSLTitle.setText(getString(R.string.title_activity_shopping));
		} else {
			mShopping.setTitle(getString(R.string.title_activity_shopping));
		}

		// Both the inner EventHandler and the activity itself are registered, and any exception is
		// ignored.
		try {
			mBus.register(mEventHandler);
			mBus.register(this);
		} catch (Exception e) {
		}

		if (isTablet)
			updateScanView();

		// The badge is read again from the cart, because changes made while paused sent no events
		// here.
		setBadgeCount(ShoppingCart.i(this).getShoppingItemCount());
	}

	/**
	 * Saves the panel state, the product index and, if the logout popup is showing, the user id
	 * needed to show it again.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (isTablet) {
			outState.putBoolean(BUNDLE_KEY_SHOPPING, slOpening);
		} else {
			outState.putBoolean(BUNDLE_KEY_SHOPPING, isMaximize);
		}
		outState.putInt(BUNDLE_KEY_SHOPPING_DETAILS_INDEX, mProductIndex);
		if (mLogOutPopUp != null && mLogOutPopUp.isShowing()) {
			outState.putString(LOGOUT_USER_ID, mLogoutUserId);
		}

		L.I(ShoppingCartActivity.this, "isOpen onSaveInstanceState : " + slOpening);
		L.I(ShoppingCartActivity.this, "isOpen onSaveInstanceState mProductIndex: " + mProductIndex);
	}

	/**
	 * Tablet path, since mSLTitle exists only there. It hides the keyboard and starts the opening
	 * slide 100 ms later.
	 */
	protected void openCart() {
		mSLTitle.setText(getString(R.string.title_activity_shopping));
		slOpening = true;
		UiUtil.hideKeyBoard(getApplicationContext(), getCurrentFocus());
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startSLAnimation();
			}
		}, 100);

	}

	/**
	 * Refreshes orientation and width before placing the panel, because a recreated activity may
	 * have a new configuration. The panel moves without animation.
	 */
	public void openShoppingList(boolean isOpen) {
		isLandscape = UiUtil.isLandscape(this);
		mDeviceWidth = UiUtil.screenWidth(this);
		if (isOpen) {
			float translation = 0;
			mShoppingList.setTranslationX(translation);
		} else {
			mShoppingList.setTranslationX(mDeviceWidth);
		}

	}

	/**
	 * On tablets the action bar badge is also updated, and both badges are marked selected.
	 */
	private void setBadgeCount(int count) {
		mBadge.setCount(count);
		if (UiUtil.isTablet(this)) {
			mAcitionBarBadge.setCount(count);
			mAcitionBarBadge.setSelected(true);
			mBadge.setSelected(true);
		}

	}

	@Override
	public void setListEnabled(boolean isEnable) {
		if (mShopping != null) {
			mShopping.setListEnable(isEnable);
		}
	}

	/**
	 * Its subscriber methods run only between onResume and onPause, while it is registered with
	 * the bus.
	 */
	private class EventHandler {
		@Subscribe
		public void handleLogout(LogoutDoneEvent evt) {
			updateBadgeCount(0);
		}

		@Subscribe
		public void handleLocaleChange(LocaleChangeEvent evt) {
			if (isTablet) {
				mSLTitle.setText(getString(R.string.title_activity_shopping));
				updateScanView();
			} else
				mShopping.updateTitle();

		}

		@Subscribe
		public void itemAddedToSL(ItemAddedToSLEvent evt) {
			animateScreenForAddToSL();
		}

		/**
		 * An event with no cart sets the badge to 0.
		 */
		@Subscribe
		public void upadteBadgeCount(SLChangedEvent event) {
			if (event.shoppingCart != null) {
				updateBadgeCount(event.totalProduct);
			} else {
				updateBadgeCount(0);
			}
		}

		/**
		 * The user id is kept in a field so onSaveInstanceState can restore the popup.
		 */
		@Subscribe
		public void showLogoutPopup(SessionExpireLogoutEvent event) {

			mLogoutUserId = event.userId;
			CustomInformationPopUp.CustomPopUpClickListener mLogoutPopupClickListener = initialiseLogoutPopupClickListener(mLogoutUserId);
			mLogOutPopUp = LogOutPopUp.with(ShoppingCartActivity.this);
			mLogOutPopUp.show(mLogoutPopupClickListener, mBus);
		}
	}

	/**
	 * Only the primary button acts: it opens the login screen when the config enables login, with
	 * a different transition on phones and tablets. The back-key callback returns false.
	 */
	private CustomInformationPopUp.CustomPopUpClickListener initialiseLogoutPopupClickListener(final String userId) {
		return new CustomInformationPopUp.CustomPopUpClickListener() {
			@Override
			public void onPrimaryBtnClick() {
				if (AppConfigManager.i(ShoppingCartActivity.this).getAppConfigData() != null && AppConfigManager.i(ShoppingCartActivity.this).getAppConfigData().getConfig() != null && AppConfigManager.i(ShoppingCartActivity.this).getAppConfigData().getConfig().ismLoginEnabled()) {

					Intent loginIntent = getLoginIntent();
					startActivity(loginIntent);
					if (!UiUtil.isTablet(ShoppingCartActivity.this))
						ShoppingCartActivity.this.overridePendingTransition(R.anim.anim_right_to_left, R.anim.anim_out_right_to_left);
					else
						ShoppingCartActivity.this.overridePendingTransition(R.anim.login_in_anim, R.anim.login_out_anim);
				}

			}

			@Override
			public void onSecondaryBtnClick() {

			}

			@Override
			public void onCancel() {

			}

			@Override
			public boolean onBackKeyPressed() {
				return false;
			}
		};
	}

	@Override
	public void setShowOverlayWhileSLOpening(boolean showOverlayWhileSLOpening) {
		mShowOverlayWhileSLOpening = showOverlayWhileSLOpening;
	}

	@Override
	public void setSlShowing(boolean isShowing) {
		this.slShowing = isShowing;
	}

	/**
	 * Acts only on tablets, since the icon field is null on phones.
	 */
	public void showShoppingCartIcon(boolean isShow) {
		if (mShoppingCartIcon != null) {
			if (isShow) {
				mShoppingCartIcon.setVisibility(View.VISIBLE);
			} else {
				mShoppingCartIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Phones only. The alpha animation starts, but visibility changes at once.
	 */
	@Override
	public void showShoppingList(boolean isShow) {

		if (mShopping != null) {
			if (isShow) {
				mShopping.animate().alpha(1.0f);
				mShopping.setVisibility(View.VISIBLE);
			} else {
				mShopping.animate().alpha(0);
				mShopping.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The overlay starts at 0.7 and fades to 0 over 400 ms after a 100 ms delay, while the content
	 * plays sl_content_in. Callers must later call cleanupBringContentBackAnim to hide the views.
	 */
	private void startBringContentBackAnim() {
		mContentBG.setVisibility(View.VISIBLE);
		mContentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		mContentOverlayShadowBG.setAlpha(0.7f);
		mContentOverlayShadowBG.setVisibility(View.VISIBLE);
		mContentOverlayShadowBG.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		mContentOverlayShadowBG.animate().alpha(0).setDuration(400).setStartDelay(100).start();

		mContentView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.sl_content_in));
	}

	/**
	 * The content layer is white in landscape and black in portrait. start() runs the fraction
	 * from 0 again.
	 */
	private void startSLAnimation() {
		ensureAnimation();
		if (isLandscape) {
			mContentLayer.setBackgroundColor(getResources().getColor(android.R.color.white));
		} else {
			mContentLayer.setBackgroundColor(getResources().getColor(android.R.color.black));
		}
		mSLAnimation.start();
	}

	/**
	 * Worked values for a 1000 px screen at f = 0.25: opening gives 750, or -750 right to left;
	 * closing gives 250, or -250. The sign sends the panel off the opposite edge when the language
	 * is right to left.
	 */
	protected void translateSLTo(float f) {
		float translation;
		if (slOpening) {
			if (isRTLEnable) {
				translation = -(mDeviceWidth - mDeviceWidth * f);
			} else {
				translation = mDeviceWidth - mDeviceWidth * f;
			}
			L.I(this, "translateTo : translationOpen " + translation);
			mShoppingList.setTranslationX(translation);
		} else {
			if (isRTLEnable) {
				translation = -(mDeviceWidth * f);
			} else {
				translation = mDeviceWidth * f;
			}
			mShoppingList.setTranslationX(translation);
		}
		animateOverlayWhileSLOpening(f);
		// mParentLp is set in ensureAnimation, which runs before any frame reaches this method.
		L.I(this, "parent width " + mParentLp.width + "   f " + f);
	}

	private void updateBadgeCount(int count) {
		mBadge.updateCount(count);
		if (UiUtil.isTablet(this)) {
			mAcitionBarBadge.updateCount(count);
			mAcitionBarBadge.setSelected(true);
			mBadge.setSelected(true);
		}
	}

	/**
	 * Returns a new fragment on every call.
	 */
	public ShoppingListFragment getShoppingListFragment() {
		return new ShoppingListFragment();
	}

	public void updateContentFragment(ContentFragment fragment) {
		updateContentFragment(fragment, true);
	}

	/**
	 * Enter animations are on by default.
	 */
	public void updateContentFragment(ContentFragment fragment, boolean addtoBackStack) {
		updateContentFragment(fragment, true, addtoBackStack);
	}

	public void updateContentFragment(ContentFragment fragment, boolean enterAnimation, boolean addtoBackStack) {
		updateContentFragment(fragment, enterAnimation, false, addtoBackStack);
	}

	/**
	 * noAnimation turns off all four transitions. enterAnimation picks full enter/exit animations,
	 * or pop-only ones.
	 */
	public void updateContentFragment(ContentFragment fragment, boolean enterAnimation, boolean noAnimation,
			boolean addtoBackStack) {
		try {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (noAnimation) {
				ft.setCustomAnimations(0, 0, 0, 0);
			} else if (enterAnimation) {
				ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter,
						R.anim.fragment_pop_exit);
			} else {
				ft.setCustomAnimations(0, 0, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
			}
			// Tagged with the fragment's simple class name, not CONTENT_FRAGMENT.
			ft.replace(R.id.content, fragment, fragment.getClass().getSimpleName());
			if (addtoBackStack)
				ft.addToBackStack(null);
			ft.commit();
			// The field changes at once, though commit applies the transaction later.
			mContentFragment = fragment;
			mGoingBack = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the content with pop animations and adds no back stack entry.
	 */
	public void updateContentFragmentBack(ContentFragment fragment) {
		try {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
			ft.replace(R.id.content, fragment, fragment.getClass().getSimpleName());
			ft.commit();
			mContentFragment = fragment;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateTitleBar(ContentFragment cf, boolean needSetting, boolean transparentActionBar,
			CharSequence title, View rightMenuView, boolean needAnim) {
		mContentFragment = cf;
		super.updateTitleBar(needSetting, transparentActionBar, title, rightMenuView, needAnim);
	}

	/**
	 * An open panel closes before any other back handling.
	 */
	@Override
	public void onBackPressed() {
		if (isShoppingListMaximize()) {
			closeShoppingList();
		} else {
			try {
				super.onBackPressed();
			} catch (IllegalStateException ise) {
				ise.printStackTrace();
			}
		}
	}

	/**
	 * Back is handled only while resumed. An open, showing panel closes; otherwise goBack runs,
	 * and with an empty back stack super handles the key only when goBack returns false. Other
	 * keys go straight to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && !isPaused()) {
			if (isShoppingListMaximize() && isSlShowing()) {
				closeShoppingList();
				handled = true;
			} else {
				// there're product details shown
				if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
					boolean consumed = goBack();
					if (!consumed) {
						handled = super.onKeyDown(keyCode, event);
					}
				} else {
					goBack();
				}
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
