/*
 * Reads and clicks a screen by its visible text, across classic views and Compose. roots gathers
 * the activity's decor view plus the decor views of showing dialog fragments, at any fragment
 * depth. texts and click walk each root depth-first. Where a view hosts Compose, they switch to
 * its unmerged semantics tree, reading the Text property and invoking the OnClick action.
 * Properties are found by their key's name, so no semantics key object is referenced.
 */
package host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/** What a screen shows, read as a user would: the visible texts of its views, dialogs and Compose nodes; clicks by text. */
public final class Screen {

	private Screen() {
	}

	/** The visible texts of the activity's window and of the dialogs its fragments show, top to bottom. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<>();
		for (View root : roots(activity)) {
			collect(root, texts);
		}
		return texts;
	}

	/** Clicks the visible view or Compose node that shows that text (or, for a Compose node, contains it). */
	public static void click(Activity activity, String text) {
		for (View root : roots(activity)) {
			if (click(root, text)) {
				return;
			}
		}
		// The failure lists every visible text, so a typo or a screen not yet shown shows up in
		// the report.
		throw new AssertionError("No visible \"" + text + "\" to click in " + texts(activity));
	}

	private static List<View> roots(Activity activity) {
		List<View> roots = new ArrayList<>();
		// The activity's window comes first, so a text present both there and in a dialog is
		// clicked in the activity.
		roots.add(activity.getWindow().getDecorView());
		if (activity instanceof FragmentActivity) {
			dialogs(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), roots);
		}
		return roots;
	}

	private static void dialogs(List<Fragment> fragments, List<View> roots) {
		for (Fragment fragment : fragments) {
			// Only dialogs that exist and are showing count; a dismissed or not yet created dialog
			// adds no root.
			if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
					&& ((DialogFragment) fragment).getDialog().isShowing()) {
				roots.add(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
			}
			// Child fragments are searched only under added fragments, since
			// getChildFragmentManager throws for a fragment not attached to a host.
			if (fragment.isAdded()) {
				dialogs(fragment.getChildFragmentManager().getFragments(), roots);
			}
		}
	}

	private static boolean visible(View view) {
		// isShown also requires every ancestor to be visible and the view to be attached to a
		// window, so a visible child of a gone parent doesn't count.
		return view.getVisibility() == View.VISIBLE && view.isShown();
	}

	private static void collect(View view, List<String> texts) {
		// An invisible view ends the walk for its whole subtree.
		if (!visible(view)) {
			return;
		}
		if (view instanceof TextView) {
			// Texts are trimmed and blank ones skipped, so empty labels add nothing.
			String text = ((TextView) view).getText().toString().trim();
			if (!text.isEmpty()) {
				texts.add(text);
			}
		}
		if (view instanceof RootForTest) {
			// The unmerged tree keeps each Text on its own node instead of merging it into a
			// clickable parent, so labels are read where they are declared.
			collect(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), texts);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	private static void collect(SemanticsNode node, List<String> texts) {
		// The Text property holds a list of text parts; each non-blank part is added as its
		// trimmed toString.
		Object text = property(node.getConfig(), "Text");
		if (text instanceof List) {
			for (Object part : (List<?>) text) {
				if (!part.toString().trim().isEmpty()) {
					texts.add(part.toString().trim());
				}
			}
		}
		for (SemanticsNode child : node.getChildren()) {
			collect(child, texts);
		}
	}

	private static Object property(SemanticsConfiguration config, String name) {
		// A linear scan by key name: the first key with that name wins, and a missing one gives
		// null.
		for (Map.Entry<? extends SemanticsPropertyKey<?>, ?> entry : config) {
			if (entry.getKey().getName().equals(name)) {
				return entry.getValue();
			}
		}
		return null;
	}

	private static boolean click(View view, String text) {
		if (!visible(view)) {
			return false;
		}
		// Matches the whole trimmed text. A non-clickable text climbs to its first clickable
		// ancestor; if there is none, the topmost view is clicked anyway.
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
			View target = view;
			while (!target.isClickable() && target.getParent() instanceof View) {
				target = (View) target.getParent();
			}
			target.performClick();
			return true;
		}
		// Inside Compose, a node matches when any one of its text parts equals the text, so a node
		// with several parts matches on one of them.
		if (view instanceof RootForTest && click(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (click(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Taps the Compose node that shows the text: itself or a clickable ancestor, else the clickable nearest to it (an icon over its label). */
	private static boolean click(SemanticsNode root, String text) {
		SemanticsNode node = withText(root, text);
		if (node == null) {
			return false;
		}
		// Climbs from the node with the text to the first ancestor with an OnClick action, such as
		// a button whose label is its child.
		for (SemanticsNode at = node; at != null; at = at.getParent()) {
			if (property(at.getConfig(), "OnClick") instanceof AccessibilityAction) {
				invoke(at);
				return true;
			}
		}
		List<SemanticsNode> clickables = new ArrayList<>();
		clickables(root, clickables);
		SemanticsNode nearest = null;
		// With no clickable ancestor, the clickable whose centre lies closest wins; on a tie, the
		// strict comparison keeps the first in tree order.
		for (SemanticsNode candidate : clickables) {
			if (nearest == null || distance(candidate, node) < distance(nearest, node)) {
				nearest = candidate;
			}
		}
		if (nearest != null) {
			invoke(nearest);
		}
		// False only when the text is found but the tree holds no clickable node.
		return nearest != null;
	}

	private static float distance(SemanticsNode a, SemanticsNode b) {
		Rect first = a.getBoundsInRoot();
		Rect second = b.getBoundsInRoot();
		// The summed edges halved give the difference of centres. Boxes spanning 0 to 100 and 200
		// to 260 give dx = (100 - 460) / 2 = -180.
		float dx = (first.getLeft() + first.getRight() - second.getLeft() - second.getRight()) / 2;
		float dy = (first.getTop() + first.getBottom() - second.getTop() - second.getBottom()) / 2;
		// Squared distance keeps the ordering, so no square root is taken.
		return dx * dx + dy * dy;
	}

	private static SemanticsNode withText(SemanticsNode node, String text) {
		Object texts = property(node.getConfig(), "Text");
		if (texts instanceof List) {
			for (Object part : (List<?>) texts) {
				// The first node in depth-first order with a matching part wins.
				if (part.toString().trim().equals(text)) {
					return node;
				}
			}
		}
		for (SemanticsNode child : node.getChildren()) {
			SemanticsNode found = withText(child, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void clickables(SemanticsNode node, List<SemanticsNode> found) {
		if (property(node.getConfig(), "OnClick") instanceof AccessibilityAction) {
			found.add(node);
		}
		for (SemanticsNode child : node.getChildren()) {
			clickables(child, found);
		}
	}

	@SuppressWarnings("unchecked")
	private static void invoke(SemanticsNode node) {
		((Function0<Boolean>) ((AccessibilityAction<?>) property(node.getConfig(), "OnClick")).getAction()).invoke();
	}
}
