/*
 * Resolves an inflated layout's root view to the binding class built for that layout, following
 * the androidx data binding mapper contract. A layout resource id is first turned into a small
 * local constant through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag string is then checked
 * against the expected tag before the matching binding class is constructed. The single-view
 * getDataBinder covers all 68 local constants across two switch blocks, while the view-array
 * overload covers only the five layouts whose bindings take a View array. getLayoutId runs the
 * reverse path from tag string to resource id, and convertBrIdToString names the four variable
 * ids; all tables are filled once in static initializers.
 */
package app.nordeno.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.databinding.AlgorithmAddItemBinding;
import app.nordeno.android.databinding.ButtonItemBinding;
import app.nordeno.android.databinding.CardDiscussionBindingImpl;
import app.nordeno.android.databinding.CardDiscussionLoadingBinding;
import app.nordeno.android.databinding.CardPanelBinding;
import app.nordeno.android.databinding.CardViewActivityBinding;
import app.nordeno.android.databinding.CardViewBinding;
import app.nordeno.android.databinding.CardViewBindingImpl;
import app.nordeno.android.databinding.ClickableItemBinding;
import app.nordeno.android.databinding.CommentBinding;
import app.nordeno.android.databinding.ContactUsBindingImpl;
import app.nordeno.android.databinding.DeckActionsBinding;
import app.nordeno.android.databinding.DeckCardBinding;
import app.nordeno.android.databinding.DeckCardSideBinding;
import app.nordeno.android.databinding.EvleRelBinding;
import app.nordeno.android.databinding.EvleRelBinding2;
import app.nordeno.android.databinding.EvleRelBindingImpl;
import app.nordeno.android.databinding.EvleRelCardBinding;
import app.nordeno.android.databinding.EvleRelLanguageItemBinding;
import app.nordeno.android.databinding.EvleRelSideBinding;
import app.nordeno.android.databinding.DeckFrameBinding;
import app.nordeno.android.databinding.DeckHeadBinding;
import app.nordeno.android.databinding.DeckSideBinding;
import app.nordeno.android.databinding.DeckStatBinding;
import app.nordeno.android.databinding.DraneVelBinding;
import app.nordeno.android.databinding.DraneVelBindingImpl;
import app.nordeno.android.databinding.DraneVelFragmentBinding;
import app.nordeno.android.databinding.DeckViewBinding;
import app.nordeno.android.databinding.DeckViewBinding2;
import app.nordeno.android.databinding.DeckViewBinding3;
import app.nordeno.android.databinding.DeckViewBinding4;
import app.nordeno.android.databinding.DeckViewBindingImpl;
import app.nordeno.android.databinding.DeckViewSideBinding;
import app.nordeno.android.databinding.DeckviewHelpBinding;
import app.nordeno.android.databinding.EmptySlotBinding;
import app.nordeno.android.databinding.FeatureItemBinding;
import app.nordeno.android.databinding.FeatureRequestBinding;
import app.nordeno.android.databinding.FlashcardBindingImpl;
import app.nordeno.android.databinding.FlashcardItemBinding;
import app.nordeno.android.databinding.GalleriesBinding;
import app.nordeno.android.databinding.GalleriesSearchResultBinding;
import app.nordeno.android.databinding.GalleryCardBinding;
import app.nordeno.android.databinding.LanguageChooserBinding;
import app.nordeno.android.databinding.LearningToggleBinding;
import app.nordeno.android.databinding.LevelUpCardBinding;
import app.nordeno.android.databinding.LinearBinding;
import app.nordeno.android.databinding.ListBinding2;
import app.nordeno.android.databinding.LoadingListBinding;
import app.nordeno.android.databinding.MainBinding;
import app.nordeno.android.databinding.MainFragmentBinding;
import app.nordeno.android.databinding.MiniCardBinding;
import app.nordeno.android.databinding.ModuleMainEndscoresBinding;
import app.nordeno.android.databinding.ObservableListBinding;
import app.nordeno.android.databinding.PlaceholderButtonBindingImpl;
import app.nordeno.android.databinding.PlayerBinding2;
import app.nordeno.android.databinding.PracticeSummaryBinding;
import app.nordeno.android.databinding.ProgressBinding;
import app.nordeno.android.databinding.ProgressItemBinding;
import app.nordeno.android.databinding.RankItemBindingImpl;
import app.nordeno.android.databinding.ReportAbuseBinding;
import app.nordeno.android.databinding.SearchBarBindingImpl;
import app.nordeno.android.databinding.SearchBoxBinding;
import app.nordeno.android.databinding.SideLearningBindingImpl;
import app.nordeno.android.databinding.SlotCardBinding;
import app.nordeno.android.databinding.SubscriptionsBindingImpl;
import app.nordeno.android.databinding.SummaryItemBinding;
import app.nordeno.android.databinding.TextItemBinding2;
import app.nordeno.android.databinding.TooltipItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances hold no state of their own: every method reads the static tables declared in this
 * class, so any number of instances behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps R.layout ids from app.nordeno.android.basic.R to the constants 1 to 68 below.
   * SparseIntArray.get returns 0 for an id that was never put, so no constant may be 0 and
   * getDataBinder tests for a value above 0. The initial capacity of 68 equals the number of puts
   * in the static block, so filling it does not grow the backing arrays.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(68);

  /**
   * The local constants run densely from 1 to 68 and serve only as switch labels. Each must stay
   * unique and above 0, and each must be paired with exactly one layout in the static block, or
   * its switch case can never be reached.
   */
  private static final int LAYOUT_ACTIVITYCARDDISCUSSION = 1;

  private static final int LAYOUT_ACTIVITYCARDVIEW = 2;

  private static final int LAYOUT_ACTIVITYCONTACTUS = 3;

  /**
   * In the static block this constant is paired with activity_evlerel, and
   * LAYOUT_ACTIVITYDECKSTATS below is paired with activity_dranevel. The switch follows that
   * pairing, not the constant's name, and the same holds for the FRAGMENTDECKEDIT,
   * FRAGMENTDECKSTATS, ITEMDECKEDIT and ITEMDECKSTATS groups.
   */
  private static final int LAYOUT_ACTIVITYDECKEDIT = 4;

  private static final int LAYOUT_ACTIVITYDECKSTATS = 5;

  private static final int LAYOUT_ACTIVITYDECKVIEW = 6;

  private static final int LAYOUT_ACTIVITYFEATUREREQUEST = 7;

  private static final int LAYOUT_ACTIVITYGALLERIES = 8;

  private static final int LAYOUT_ACTIVITYMAIN = 9;

  private static final int LAYOUT_ACTIVITYREPORTABUSE = 10;

  private static final int LAYOUT_ACTIVITYSUBSCRIPTIONS = 11;

  private static final int LAYOUT_DIALOGALGORITHMCHOOSER = 12;

  private static final int LAYOUT_DIALOGLANGUAGECHOOSER = 13;

  private static final int LAYOUT_DIALOGPRACTICESUMMARY = 14;

  /**
   * Paired with fragment_evlerel_cards; the two constants after it go with fragment_evlerel_info
   * and fragment_evlerel_sides.
   */
  private static final int LAYOUT_FRAGMENTDECKEDITCARDS = 15;

  private static final int LAYOUT_FRAGMENTDECKEDITINFO = 16;

  private static final int LAYOUT_FRAGMENTDECKEDITSIDES = 17;

  private static final int LAYOUT_FRAGMENTDECKSTATSCARDS = 18;

  private static final int LAYOUT_FRAGMENTDECKSTATSGRAPH = 19;

  private static final int LAYOUT_FRAGMENTGALLERIESOWN = 20;

  private static final int LAYOUT_FRAGMENTGALLERIESWORLD = 21;

  private static final int LAYOUT_ITEMALGORITHMCHOOSER = 22;

  private static final int LAYOUT_ITEMALGORITHMCHOOSERADD = 23;

  private static final int LAYOUT_ITEMCARDDISCUSSIONCOMMENT = 24;

  private static final int LAYOUT_ITEMCARDDISCUSSIONCOMMENTADD = 25;

  private static final int LAYOUT_ITEMCARDDISCUSSIONCOMMENTLOAD = 26;

  private static final int LAYOUT_ITEMCARDDISCUSSIONCOMMENTMESSAGE = 27;

  private static final int LAYOUT_ITEMCARDDISCUSSIONSIDE = 28;

  private static final int LAYOUT_ITEMDECKEDITCARDADD = 29;

  private static final int LAYOUT_ITEMDECKEDITCARDLIST = 30;

  private static final int LAYOUT_ITEMDECKEDITCARDSIDE = 31;

  private static final int LAYOUT_ITEMDECKEDITSIDE = 32;

  private static final int LAYOUT_ITEMDECKEDITSIDEADD = 33;

  /**
   * Paired with item_dranevel_side, and the next one with item_dranevel_side_last.
   */
  private static final int LAYOUT_ITEMDECKSTATSSIDE = 34;

  private static final int LAYOUT_ITEMDECKSTATSSIDELAST = 35;

  private static final int LAYOUT_ITEMDECKVIEWSIDE = 36;

  private static final int LAYOUT_ITEMDECKVIEWSIDESETTINGS = 37;

  private static final int LAYOUT_ITEMEMPTY = 38;

  private static final int LAYOUT_ITEMFEATUREREQUESTFEATURE = 39;

  private static final int LAYOUT_ITEMGALLERIESOWNDECKHEAD = 40;

  private static final int LAYOUT_ITEMGALLERIESOWNDECKHEADADD = 41;

  private static final int LAYOUT_ITEMGALLERIESSEARCHRESULT = 42;

  private static final int LAYOUT_ITEMLANGUAGECHOOSER = 43;

  private static final int LAYOUT_ITEMMAINDAYSCORE = 44;

  private static final int LAYOUT_ITEMMAINHEAD = 45;

  private static final int LAYOUT_ITEMMAINHEADEMPTYSLOT = 46;

  private static final int LAYOUT_ITEMMAINHEADEMPTYSLOTMORE = 47;

  private static final int LAYOUT_ITEMPRACTICESUMMARY = 48;

  private static final int LAYOUT_MODULEMAINENDRANK = 49;

  /**
   * Last constant handled by the first switch in the single-view getDataBinder; every constant
   * from 51 on has no case there and is handled by the second switch.
   */
  private static final int LAYOUT_MODULEMAINENDSCORES = 50;

  /**
   * From here to 68 the constants belong to the second switch. This one, 52, 54, 55 and 62 are
   * also the only layouts the View-array overload accepts.
   */
  private static final int LAYOUT_MODULEMAINSLOTSUMMARY = 51;

  private static final int LAYOUT_MODULEMAINSTARTTITLE = 52;

  private static final int LAYOUT_MODULEMAINTOPMESSAGES = 53;

  private static final int LAYOUT_PANELCARDVIEWBACKDRAWINGS = 54;

  private static final int LAYOUT_PANELCARDVIEWBUTTONS = 55;

  /**
   * The four back-panel constants follow the alphabetical order of their names (four is 56, one is
   * 57, three is 58, two is 59), so a value says nothing about which back variant it stands for.
   */
  private static final int LAYOUT_PANELCARDVIEWCARDSBACKFOUR = 56;

  private static final int LAYOUT_PANELCARDVIEWCARDSBACKONE = 57;

  private static final int LAYOUT_PANELCARDVIEWCARDSBACKTHREE = 58;

  private static final int LAYOUT_PANELCARDVIEWCARDSBACKTWO = 59;

  private static final int LAYOUT_PANELCARDVIEWCARDSFRONT = 60;

  private static final int LAYOUT_PANELCARDVIEWLEVELUP = 61;

  private static final int LAYOUT_PANELCARDVIEWPLACEHOLDER = 62;

  private static final int LAYOUT_PANELCARDVIEWTUTORIAL = 63;

  private static final int LAYOUT_PANELDECKVIEWICONS = 64;

  private static final int LAYOUT_PANELDECKVIEWINFO = 65;

  private static final int LAYOUT_PANELDECKVIEWLEARNINGSETTINGS = 66;

  private static final int LAYOUT_PANELDECKVIEWLEARNINGSETTINGSHELP0 = 67;

  private static final int LAYOUT_PANELDECKVIEWOWNERSETTINGS = 68;

  static {
    // Each put pairs a resource id with a local constant. A layout left out here makes get return
    // 0, and getDataBinder then returns null for it instead of checking its tag. Two resources
    // given the same constant would reach one case, and the fixed tag literal there would reject
    // one of them with IllegalArgumentException.
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.activity_carddiscussion, LAYOUT_ACTIVITYCARDDISCUSSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.activity_cardview, LAYOUT_ACTIVITYCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.activity_contactus, LAYOUT_ACTIVITYCONTACTUS);
    // activity_evlerel lands in the LAYOUT_ACTIVITYDECKEDIT case, which checks for the tag
    // layout/activity_evlerel_0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.activity_evlerel, LAYOUT_ACTIVITYDECKEDIT);
    // activity_dranevel lands in the LAYOUT_ACTIVITYDECKSTATS case, which checks for the tag
    // layout/activity_dranevel_0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.activity_dranevel, LAYOUT_ACTIVITYDECKSTATS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.activity_deckview, LAYOUT_ACTIVITYDECKVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.activity_featurerequest, LAYOUT_ACTIVITYFEATUREREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.activity_galleries, LAYOUT_ACTIVITYGALLERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.activity_reportabuse, LAYOUT_ACTIVITYREPORTABUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.activity_subscriptions, LAYOUT_ACTIVITYSUBSCRIPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.dialog_algorithmchooser, LAYOUT_DIALOGALGORITHMCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.dialog_languagechooser, LAYOUT_DIALOGLANGUAGECHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.dialog_practicesummary, LAYOUT_DIALOGPRACTICESUMMARY);
    // The three fragment_evlerel layouts take constants 15 to 17, and the two fragment_dranevel
    // layouts below take 18 and 19.
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.fragment_evlerel_cards, LAYOUT_FRAGMENTDECKEDITCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.fragment_evlerel_info, LAYOUT_FRAGMENTDECKEDITINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.fragment_evlerel_sides, LAYOUT_FRAGMENTDECKEDITSIDES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.fragment_dranevel_cards, LAYOUT_FRAGMENTDECKSTATSCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.fragment_dranevel_graph, LAYOUT_FRAGMENTDECKSTATSGRAPH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.fragment_galleries_own, LAYOUT_FRAGMENTGALLERIESOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.fragment_galleries_world, LAYOUT_FRAGMENTGALLERIESWORLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_algorithmchooser, LAYOUT_ITEMALGORITHMCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_algorithmchooser_add, LAYOUT_ITEMALGORITHMCHOOSERADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_carddiscussion_comment, LAYOUT_ITEMCARDDISCUSSIONCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_carddiscussion_comment_add, LAYOUT_ITEMCARDDISCUSSIONCOMMENTADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_carddiscussion_comment_load, LAYOUT_ITEMCARDDISCUSSIONCOMMENTLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_carddiscussion_comment_message, LAYOUT_ITEMCARDDISCUSSIONCOMMENTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_carddiscussion_side, LAYOUT_ITEMCARDDISCUSSIONSIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_evlerel_card_add, LAYOUT_ITEMDECKEDITCARDADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_evlerel_card_list, LAYOUT_ITEMDECKEDITCARDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_evlerel_card_side, LAYOUT_ITEMDECKEDITCARDSIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_evlerel_side, LAYOUT_ITEMDECKEDITSIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_evlerel_side_add, LAYOUT_ITEMDECKEDITSIDEADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_dranevel_side, LAYOUT_ITEMDECKSTATSSIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_dranevel_side_last, LAYOUT_ITEMDECKSTATSSIDELAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_deckview_side, LAYOUT_ITEMDECKVIEWSIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_deckview_sidesettings, LAYOUT_ITEMDECKVIEWSIDESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_empty, LAYOUT_ITEMEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_featurerequest_feature, LAYOUT_ITEMFEATUREREQUESTFEATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_galleries_owndeckhead, LAYOUT_ITEMGALLERIESOWNDECKHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_galleries_owndeckhead_add, LAYOUT_ITEMGALLERIESOWNDECKHEADADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_galleries_searchresult, LAYOUT_ITEMGALLERIESSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_languagechooser, LAYOUT_ITEMLANGUAGECHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_main_dayscore, LAYOUT_ITEMMAINDAYSCORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_main_head, LAYOUT_ITEMMAINHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_main_head_emptyslot, LAYOUT_ITEMMAINHEADEMPTYSLOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_main_head_emptyslot_more, LAYOUT_ITEMMAINHEADEMPTYSLOTMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.item_practicesummary, LAYOUT_ITEMPRACTICESUMMARY);
    // The puts from here to the end pair the layouts whose constants fall on either side of the
    // split between the two switch blocks: 49 and 50 go to the first switch, and 51 onward to the
    // second.
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.module_main_endrank, LAYOUT_MODULEMAINENDRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.module_main_endscores, LAYOUT_MODULEMAINENDSCORES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.module_main_slot_summary, LAYOUT_MODULEMAINSLOTSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.module_main_starttitle, LAYOUT_MODULEMAINSTARTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.module_main_topmessages, LAYOUT_MODULEMAINTOPMESSAGES);
    // The panel layouts take 54 to 68. Of these, only backdrawings, buttons and placeholder are
    // built from a View array.
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.panel_cardview_backdrawings, LAYOUT_PANELCARDVIEWBACKDRAWINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.panel_cardview_buttons, LAYOUT_PANELCARDVIEWBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.panel_cardview_cards_back_four, LAYOUT_PANELCARDVIEWCARDSBACKFOUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.panel_cardview_cards_back_one, LAYOUT_PANELCARDVIEWCARDSBACKONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.panel_cardview_cards_back_three, LAYOUT_PANELCARDVIEWCARDSBACKTHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.panel_cardview_cards_back_two, LAYOUT_PANELCARDVIEWCARDSBACKTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.panel_cardview_cards_front, LAYOUT_PANELCARDVIEWCARDSFRONT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.panel_cardview_levelup, LAYOUT_PANELCARDVIEWLEVELUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.panel_cardview_placeholder, LAYOUT_PANELCARDVIEWPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.panel_cardview_tutorial, LAYOUT_PANELCARDVIEWTUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.panel_deckview_icons, LAYOUT_PANELDECKVIEWICONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.panel_deckview_info, LAYOUT_PANELDECKVIEWINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.panel_deckview_learningsettings, LAYOUT_PANELDECKVIEWLEARNINGSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.panel_deckview_learningsettings_help0, LAYOUT_PANELDECKVIEWLEARNINGSETTINGSHELP0);
    // Final put; this is the 68th entry, matching the capacity given to the SparseIntArray.
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.nordeno.android.basic.R.layout.panel_deckview_ownersettings, LAYOUT_PANELDECKVIEWOWNERSETTINGS);
  }

  /**
   * Builds the binding for a layout inflated with a single root view. For example,
   * R.layout.activity_main looks up to 9, the tag must equal layout/activity_main_0, and a
   * MainFragmentBinding is returned. A layout id absent from the table gives 0 and returns null. A
   * known id whose root has a null tag throws RuntimeException, and any other tag throws
   * IllegalArgumentException naming the layout and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The result is 0 when layoutId was never put in INTERNAL_LAYOUT_ID_LOOKUP, and 1 to 68
    // otherwise.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A value above 0 means layoutId is one of the 68 known layouts. For 0, both blocks are
    // skipped and the method returns null without reading the tag.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views of unknown layouts never reach
      // the null-tag check.
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws here instead of returning null. This keeps a
      // missing tag distinct from an unknown layout, which gets null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Ids 1 to 50 each have a case in this switch, and each case either returns or throws.
      // Control therefore leaves the switch only for ids 51 to 68.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCARDDISCUSSION: {
          // equals is called on the string literal, so the Object tag needs no cast. A tag that is
          // not a String never matches and ends in the exception below.
          if("layout/activity_carddiscussion_0".equals(tag)) {
            // Binding classes are chosen case by case and do not follow the layout names. When
            // renaming a layout or a class, follow the case rather than guessing from either name.
            return new CardDiscussionBindingImpl(component, view);
          }
          // The message names the expected layout and the tag actually found. For example, a view
          // tagged layout/activity_main_0 passed with the activity_carddiscussion id ends up here.
          throw new IllegalArgumentException("The tag for activity_carddiscussion is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARDVIEW: {
          if("layout/activity_cardview_0".equals(tag)) {
            // Three classes share the CardView prefix. CardViewActivityBinding is built for
            // activity_cardview, CardViewBindingImpl for panel_cardview_buttons and
            // CardViewBinding for panel_cardview_cards_front.
            return new CardViewActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cardview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTUS: {
          if("layout/activity_contactus_0".equals(tag)) {
            return new ContactUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contactus is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDECKEDIT: {
          if("layout/activity_evlerel_0".equals(tag)) {
            // Three distinct classes share the EvleRel prefix. EvleRelBinding2 is built here for
            // activity_evlerel, EvleRelBindingImpl for fragment_evlerel_info and EvleRelBinding
            // for item_evlerel_card_add, so choosing one by name alone would bind the wrong
            // layout.
            return new EvleRelBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_evlerel is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDECKSTATS: {
          if("layout/activity_dranevel_0".equals(tag)) {
            // DraneVelBindingImpl is built for activity_dranevel, DraneVelBinding for
            // fragment_dranevel_cards and DraneVelFragmentBinding for fragment_dranevel_graph.
            return new DraneVelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dranevel is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDECKVIEW: {
          if("layout/activity_deckview_0".equals(tag)) {
            // The numbered DeckView classes do not follow any order of the layouts.
            // DeckViewBinding3 is built for activity_deckview, DeckViewBinding4 for
            // panel_deckview_icons, DeckViewBindingImpl for panel_deckview_info, DeckViewBinding
            // for the learning settings panel and DeckViewBinding2 for the owner settings panel.
            return new DeckViewBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_deckview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEATUREREQUEST: {
          if("layout/activity_featurerequest_0".equals(tag)) {
            return new FeatureRequestBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_featurerequest is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGALLERIES: {
          if("layout/activity_galleries_0".equals(tag)) {
            return new GalleriesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_galleries is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            // activity_main builds MainFragmentBinding. MainBinding is a separate class, built in
            // the second block for module_main_starttitle.
            return new MainFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREPORTABUSE: {
          if("layout/activity_reportabuse_0".equals(tag)) {
            return new ReportAbuseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reportabuse is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBSCRIPTIONS: {
          if("layout/activity_subscriptions_0".equals(tag)) {
            return new SubscriptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subscriptions is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGALGORITHMCHOOSER: {
          if("layout/dialog_algorithmchooser_0".equals(tag)) {
            return new ListBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_algorithmchooser is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLANGUAGECHOOSER: {
          if("layout/dialog_languagechooser_0".equals(tag)) {
            return new LanguageChooserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_languagechooser is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRACTICESUMMARY: {
          if("layout/dialog_practicesummary_0".equals(tag)) {
            // dialog_practicesummary builds PracticeSummaryBinding, while each row of
            // item_practicesummary builds SummaryItemBinding further down.
            return new PracticeSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_practicesummary is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDECKEDITCARDS: {
          if("layout/fragment_evlerel_cards_0".equals(tag)) {
            return new LoadingListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_evlerel_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDECKEDITINFO: {
          if("layout/fragment_evlerel_info_0".equals(tag)) {
            return new EvleRelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_evlerel_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDECKEDITSIDES: {
          if("layout/fragment_evlerel_sides_0".equals(tag)) {
            // fragment_evlerel_sides builds ProgressBinding. ProgressItemBinding, built for
            // item_dranevel_side_last, is a different class for a different layout.
            return new ProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_evlerel_sides is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDECKSTATSCARDS: {
          if("layout/fragment_dranevel_cards_0".equals(tag)) {
            return new DraneVelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dranevel_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDECKSTATSGRAPH: {
          if("layout/fragment_dranevel_graph_0".equals(tag)) {
            return new DraneVelFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dranevel_graph is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGALLERIESOWN: {
          if("layout/fragment_galleries_own_0".equals(tag)) {
            return new ObservableListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_galleries_own is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGALLERIESWORLD: {
          if("layout/fragment_galleries_world_0".equals(tag)) {
            return new SearchBoxBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_galleries_world is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALGORITHMCHOOSER: {
          if("layout/item_algorithmchooser_0".equals(tag)) {
            return new ClickableItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_algorithmchooser is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALGORITHMCHOOSERADD: {
          if("layout/item_algorithmchooser_add_0".equals(tag)) {
            return new AlgorithmAddItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_algorithmchooser_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARDDISCUSSIONCOMMENT: {
          if("layout/item_carddiscussion_comment_0".equals(tag)) {
            return new CommentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_carddiscussion_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARDDISCUSSIONCOMMENTADD: {
          if("layout/item_carddiscussion_comment_add_0".equals(tag)) {
            return new SearchBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_carddiscussion_comment_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARDDISCUSSIONCOMMENTLOAD: {
          if("layout/item_carddiscussion_comment_load_0".equals(tag)) {
            return new CardDiscussionLoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_carddiscussion_comment_load is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARDDISCUSSIONCOMMENTMESSAGE: {
          if("layout/item_carddiscussion_comment_message_0".equals(tag)) {
            return new TextItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_carddiscussion_comment_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARDDISCUSSIONSIDE: {
          if("layout/item_carddiscussion_side_0".equals(tag)) {
            return new MiniCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_carddiscussion_side is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDECKEDITCARDADD: {
          if("layout/item_evlerel_card_add_0".equals(tag)) {
            // item_evlerel_card_add builds EvleRelBinding, the unsuffixed member of the EvleRel
            // family. It is not the class for activity_evlerel.
            return new EvleRelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_evlerel_card_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDECKEDITCARDLIST: {
          if("layout/item_evlerel_card_list_0".equals(tag)) {
            return new EvleRelCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_evlerel_card_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDECKEDITCARDSIDE: {
          if("layout/item_evlerel_card_side_0".equals(tag)) {
            return new DeckCardSideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_evlerel_card_side is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDECKEDITSIDE: {
          if("layout/item_evlerel_side_0".equals(tag)) {
            return new EvleRelSideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_evlerel_side is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDECKEDITSIDEADD: {
          if("layout/item_evlerel_side_add_0".equals(tag)) {
            // The add row for evlerel sides builds DeckSideBinding, while the plain side row just
            // above builds EvleRelSideBinding.
            return new DeckSideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_evlerel_side_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDECKSTATSSIDE: {
          if("layout/item_dranevel_side_0".equals(tag)) {
            return new DeckStatBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dranevel_side is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDECKSTATSSIDELAST: {
          if("layout/item_dranevel_side_last_0".equals(tag)) {
            return new ProgressItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dranevel_side_last is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDECKVIEWSIDE: {
          if("layout/item_deckview_side_0".equals(tag)) {
            return new DeckViewSideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_deckview_side is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDECKVIEWSIDESETTINGS: {
          if("layout/item_deckview_sidesettings_0".equals(tag)) {
            return new SideLearningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_deckview_sidesettings is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEMPTY: {
          if("layout/item_empty_0".equals(tag)) {
            return new LinearBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEATUREREQUESTFEATURE: {
          if("layout/item_featurerequest_feature_0".equals(tag)) {
            return new FeatureItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_featurerequest_feature is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGALLERIESOWNDECKHEAD: {
          if("layout/item_galleries_owndeckhead_0".equals(tag)) {
            return new GalleryCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_galleries_owndeckhead is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGALLERIESOWNDECKHEADADD: {
          if("layout/item_galleries_owndeckhead_add_0".equals(tag)) {
            return new ButtonItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_galleries_owndeckhead_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGALLERIESSEARCHRESULT: {
          if("layout/item_galleries_searchresult_0".equals(tag)) {
            return new GalleriesSearchResultBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_galleries_searchresult is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLANGUAGECHOOSER: {
          if("layout/item_languagechooser_0".equals(tag)) {
            // item_languagechooser builds EvleRelLanguageItemBinding, while the
            // dialog_languagechooser case above builds LanguageChooserBinding.
            return new EvleRelLanguageItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_languagechooser is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINDAYSCORE: {
          if("layout/item_main_dayscore_0".equals(tag)) {
            return new TooltipItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_dayscore is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINHEAD: {
          if("layout/item_main_head_0".equals(tag)) {
            return new DeckHeadBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINHEADEMPTYSLOT: {
          if("layout/item_main_head_emptyslot_0".equals(tag)) {
            return new EmptySlotBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_head_emptyslot is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINHEADEMPTYSLOTMORE: {
          if("layout/item_main_head_emptyslot_more_0".equals(tag)) {
            // item_main_head_emptyslot_more builds DeckFrameBinding, whereas
            // item_main_head_emptyslot just above builds EmptySlotBinding.
            return new DeckFrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_head_emptyslot_more is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRACTICESUMMARY: {
          if("layout/item_practicesummary_0".equals(tag)) {
            return new SummaryItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_practicesummary is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEMAINENDRANK: {
          if("layout/module_main_endrank_0".equals(tag)) {
            return new RankItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_main_endrank is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEMAINENDSCORES: {
          if("layout/module_main_endscores_0".equals(tag)) {
            // Last case of the first switch. An id with no case here, such as 51 for
            // module_main_slot_summary, leaves the switch without returning or throwing and
            // continues into the second block.
            return new ModuleMainEndscoresBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for module_main_endscores is invalid. Received: " + tag);
        }
      }
    }
    // Reached with a value above 0 only for ids 51 to 68, since every id from 1 to 50 has already
    // returned or thrown. The tag is read again and null-checked again before this block's own
    // switch.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every id from 51 to 68 has a case here, and each case returns or throws. The final return
      // null is therefore reached only when the lookup gave 0.
      switch(localizedLayoutId) {
        case  LAYOUT_MODULEMAINSLOTSUMMARY: {
          if("layout/module_main_slot_summary_0".equals(tag)) {
            // This class is built from a View array, so the single root is wrapped in a
            // one-element array. The View-array overload builds the same class from every root it
            // is given.
            return new DeckActionsBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for module_main_slot_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEMAINSTARTTITLE: {
          if("layout/module_main_starttitle_0".equals(tag)) {
            // Same one-element wrapping as above. MainBinding here belongs to
            // module_main_starttitle, not to activity_main.
            return new MainBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for module_main_starttitle is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEMAINTOPMESSAGES: {
          if("layout/module_main_topmessages_0".equals(tag)) {
            // Unlike its neighbours 51, 52 and 54, this layout's class takes the view directly.
            // The View-array overload has no case for it and returns null there.
            return new LearningToggleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for module_main_topmessages is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELCARDVIEWBACKDRAWINGS: {
          if("layout/panel_cardview_backdrawings_0".equals(tag)) {
            // Wrapped in a one-element array for the same reason as the slot summary case; the
            // View-array overload handles this layout too.
            return new CardPanelBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for panel_cardview_backdrawings is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELCARDVIEWBUTTONS: {
          if("layout/panel_cardview_buttons_0".equals(tag)) {
            // CardViewBindingImpl is built from a View array, unlike CardViewBinding for the
            // front-card panel further down.
            return new CardViewBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for panel_cardview_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELCARDVIEWCARDSBACKFOUR: {
          if("layout/panel_cardview_cards_back_four_0".equals(tag)) {
            // Back panel four builds FlashcardItemBinding, one builds FlashcardBindingImpl, three
            // builds DeckCardBinding and two builds SlotCardBinding. Each takes the view directly.
            return new FlashcardItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for panel_cardview_cards_back_four is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELCARDVIEWCARDSBACKONE: {
          if("layout/panel_cardview_cards_back_one_0".equals(tag)) {
            return new FlashcardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for panel_cardview_cards_back_one is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELCARDVIEWCARDSBACKTHREE: {
          if("layout/panel_cardview_cards_back_three_0".equals(tag)) {
            return new DeckCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for panel_cardview_cards_back_three is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELCARDVIEWCARDSBACKTWO: {
          if("layout/panel_cardview_cards_back_two_0".equals(tag)) {
            return new SlotCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for panel_cardview_cards_back_two is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELCARDVIEWCARDSFRONT: {
          if("layout/panel_cardview_cards_front_0".equals(tag)) {
            return new CardViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for panel_cardview_cards_front is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELCARDVIEWLEVELUP: {
          if("layout/panel_cardview_levelup_0".equals(tag)) {
            return new LevelUpCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for panel_cardview_levelup is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELCARDVIEWPLACEHOLDER: {
          if("layout/panel_cardview_placeholder_0".equals(tag)) {
            // Last of the five layouts wrapped in a one-element array here; it is also the last
            // case the View-array overload covers.
            return new PlaceholderButtonBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for panel_cardview_placeholder is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELCARDVIEWTUTORIAL: {
          if("layout/panel_cardview_tutorial_0".equals(tag)) {
            return new PlayerBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for panel_cardview_tutorial is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELDECKVIEWICONS: {
          if("layout/panel_deckview_icons_0".equals(tag)) {
            // panel_deckview_icons builds DeckViewBinding4; see the activity_deckview case for how
            // the other DeckView classes are paired with layouts.
            return new DeckViewBinding4(component, view);
          }
          throw new IllegalArgumentException("The tag for panel_deckview_icons is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELDECKVIEWINFO: {
          if("layout/panel_deckview_info_0".equals(tag)) {
            return new DeckViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for panel_deckview_info is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELDECKVIEWLEARNINGSETTINGS: {
          if("layout/panel_deckview_learningsettings_0".equals(tag)) {
            return new DeckViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for panel_deckview_learningsettings is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELDECKVIEWLEARNINGSETTINGSHELP0: {
          // The tag ends in help0_0 because the layout name already ends in 0 and every tag adds
          // its own _0. The literal has to be copied whole rather than built from the name by
          // trimming a suffix.
          if("layout/panel_deckview_learningsettings_help0_0".equals(tag)) {
            return new DeckviewHelpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for panel_deckview_learningsettings_help0 is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELDECKVIEWOWNERSETTINGS: {
          if("layout/panel_deckview_ownersettings_0".equals(tag)) {
            // Last case of the second switch. With ids 51 to 68 all covered, no value above 0 can
            // reach the return after this block.
            return new DeckViewBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for panel_deckview_ownersettings is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP; every id from 1 to 68 has
    // already returned or thrown.
    return null;
  }

  /**
   * Builds bindings for layouts bound from several root views. Only the tag of views[0] is
   * checked, and the whole array is passed to the constructor. For example,
   * R.layout.panel_cardview_buttons looks up to 55, and with views[0] tagged
   * layout/panel_cardview_buttons_0 the result is a CardViewBindingImpl over all the views.
   * Unknown ids give null; known ids without a case give null once views[0] has a non-null tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before the lookup so that views[0] below always exists; a null or empty array gives
    // null whatever the layout id.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag decides the match; tags on the other views in the array are not
      // read here.
      final Object tag = views[0].getTag();
      // The null-tag check runs for every known id, so even a layout with no case below, such as
      // activity_main, throws here when views[0] has no tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Cases exist only for 51, 52, 54, 55 and 62, the same five layouts the single-view method
      // wraps in a one-element array. Any other known id leaves the switch without throwing.
      switch(localizedLayoutId) {
        case  LAYOUT_MODULEMAINSLOTSUMMARY: {
          if("layout/module_main_slot_summary_0".equals(tag)) {
            return new DeckActionsBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for module_main_slot_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULEMAINSTARTTITLE: {
          if("layout/module_main_starttitle_0".equals(tag)) {
            return new MainBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for module_main_starttitle is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELCARDVIEWBACKDRAWINGS: {
          if("layout/panel_cardview_backdrawings_0".equals(tag)) {
            return new CardPanelBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for panel_cardview_backdrawings is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELCARDVIEWBUTTONS: {
          if("layout/panel_cardview_buttons_0".equals(tag)) {
            return new CardViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for panel_cardview_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELCARDVIEWPLACEHOLDER: {
          if("layout/panel_cardview_placeholder_0".equals(tag)) {
            return new PlaceholderButtonBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for panel_cardview_placeholder is invalid. Received: " + tag);
        }
      }
    }
    // Reached for an unknown layout id, or for a known layout outside the five cases, provided
    // views[0] had a tag.
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to the R.layout id that getDataBinder pairs with
   * that tag. For example, layout/item_empty_0 gives R.layout.item_empty. A null tag, or a tag not
   * in InnerLayoutIdLookup, gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value an unknown tag gets below.
    if(tag == null) {
      return 0;
    }
    // sKeys.get returns null for a missing key. The null test before unboxing stops that from
    // throwing NullPointerException and turns it into 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name registered for a local BR id in InnerBrLookup: 3 gives viewmodel and
   * 0 gives _all. SparseArray.get returns null for any id outside 0 to 3, and that null is passed
   * straight to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on each call holding new instances of the data binding base-adapters mapper
   * and the com.algolia.instantsearch mapper. Nothing is cached, and the capacity of 2 matches the
   * two adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.algolia.instantsearch.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table behind convertBrIdToString, from local BR ids 0 to 3 to variable names. The capacity of
   * 4 equals the number of puts.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Key 0 is _all, so 0 is a valid id in this table, unlike INTERNAL_LAYOUT_ID_LOOKUP, where 0
      // means the key is absent.
      sKeys.put(0, "_all");
      sKeys.put(1, "cardsideviewmodel");
      sKeys.put(2, "sideviewmodel");
      sKeys.put(3, "viewmodel");
    }
  }

  /**
   * Tag-to-layout table behind getLayoutId, the inverse of the tag checks in getDataBinder. Each
   * key must equal, character for character, the literal in the matching switch case, or the two
   * methods disagree about a layout.
   */
  public static class InnerLayoutIdLookup {
    /**
     * With HashMap's default load factor of 0.75, a requested capacity of 68 rounds up to 128
     * buckets with a resize threshold of 96, so the 68 entries below fit without rehashing.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(68);

    static {
      // Every key has the form layout/, then the resource name, then _0. It maps to the same
      // R.layout id that INTERNAL_LAYOUT_ID_LOOKUP uses as its key.
      sKeys.put("layout/activity_carddiscussion_0", app.nordeno.android.basic.R.layout.activity_carddiscussion);
      sKeys.put("layout/activity_cardview_0", app.nordeno.android.basic.R.layout.activity_cardview);
      sKeys.put("layout/activity_contactus_0", app.nordeno.android.basic.R.layout.activity_contactus);
      // Round trip: this tag gives R.layout.activity_evlerel, which INTERNAL_LAYOUT_ID_LOOKUP
      // turns into 4, LAYOUT_ACTIVITYDECKEDIT, whose case checks this same tag.
      sKeys.put("layout/activity_evlerel_0", app.nordeno.android.basic.R.layout.activity_evlerel);
      sKeys.put("layout/activity_dranevel_0", app.nordeno.android.basic.R.layout.activity_dranevel);
      sKeys.put("layout/activity_deckview_0", app.nordeno.android.basic.R.layout.activity_deckview);
      sKeys.put("layout/activity_featurerequest_0", app.nordeno.android.basic.R.layout.activity_featurerequest);
      sKeys.put("layout/activity_galleries_0", app.nordeno.android.basic.R.layout.activity_galleries);
      sKeys.put("layout/activity_main_0", app.nordeno.android.basic.R.layout.activity_main);
      sKeys.put("layout/activity_reportabuse_0", app.nordeno.android.basic.R.layout.activity_reportabuse);
      sKeys.put("layout/activity_subscriptions_0", app.nordeno.android.basic.R.layout.activity_subscriptions);
      sKeys.put("layout/dialog_algorithmchooser_0", app.nordeno.android.basic.R.layout.dialog_algorithmchooser);
      sKeys.put("layout/dialog_languagechooser_0", app.nordeno.android.basic.R.layout.dialog_languagechooser);
      sKeys.put("layout/dialog_practicesummary_0", app.nordeno.android.basic.R.layout.dialog_practicesummary);
      sKeys.put("layout/fragment_evlerel_cards_0", app.nordeno.android.basic.R.layout.fragment_evlerel_cards);
      sKeys.put("layout/fragment_evlerel_info_0", app.nordeno.android.basic.R.layout.fragment_evlerel_info);
      sKeys.put("layout/fragment_evlerel_sides_0", app.nordeno.android.basic.R.layout.fragment_evlerel_sides);
      sKeys.put("layout/fragment_dranevel_cards_0", app.nordeno.android.basic.R.layout.fragment_dranevel_cards);
      sKeys.put("layout/fragment_dranevel_graph_0", app.nordeno.android.basic.R.layout.fragment_dranevel_graph);
      sKeys.put("layout/fragment_galleries_own_0", app.nordeno.android.basic.R.layout.fragment_galleries_own);
      sKeys.put("layout/fragment_galleries_world_0", app.nordeno.android.basic.R.layout.fragment_galleries_world);
      sKeys.put("layout/item_algorithmchooser_0", app.nordeno.android.basic.R.layout.item_algorithmchooser);
      sKeys.put("layout/item_algorithmchooser_add_0", app.nordeno.android.basic.R.layout.item_algorithmchooser_add);
      sKeys.put("layout/item_carddiscussion_comment_0", app.nordeno.android.basic.R.layout.item_carddiscussion_comment);
      sKeys.put("layout/item_carddiscussion_comment_add_0", app.nordeno.android.basic.R.layout.item_carddiscussion_comment_add);
      sKeys.put("layout/item_carddiscussion_comment_load_0", app.nordeno.android.basic.R.layout.item_carddiscussion_comment_load);
      sKeys.put("layout/item_carddiscussion_comment_message_0", app.nordeno.android.basic.R.layout.item_carddiscussion_comment_message);
      sKeys.put("layout/item_carddiscussion_side_0", app.nordeno.android.basic.R.layout.item_carddiscussion_side);
      sKeys.put("layout/item_evlerel_card_add_0", app.nordeno.android.basic.R.layout.item_evlerel_card_add);
      sKeys.put("layout/item_evlerel_card_list_0", app.nordeno.android.basic.R.layout.item_evlerel_card_list);
      sKeys.put("layout/item_evlerel_card_side_0", app.nordeno.android.basic.R.layout.item_evlerel_card_side);
      sKeys.put("layout/item_evlerel_side_0", app.nordeno.android.basic.R.layout.item_evlerel_side);
      sKeys.put("layout/item_evlerel_side_add_0", app.nordeno.android.basic.R.layout.item_evlerel_side_add);
      sKeys.put("layout/item_dranevel_side_0", app.nordeno.android.basic.R.layout.item_dranevel_side);
      sKeys.put("layout/item_dranevel_side_last_0", app.nordeno.android.basic.R.layout.item_dranevel_side_last);
      sKeys.put("layout/item_deckview_side_0", app.nordeno.android.basic.R.layout.item_deckview_side);
      sKeys.put("layout/item_deckview_sidesettings_0", app.nordeno.android.basic.R.layout.item_deckview_sidesettings);
      sKeys.put("layout/item_empty_0", app.nordeno.android.basic.R.layout.item_empty);
      sKeys.put("layout/item_featurerequest_feature_0", app.nordeno.android.basic.R.layout.item_featurerequest_feature);
      sKeys.put("layout/item_galleries_owndeckhead_0", app.nordeno.android.basic.R.layout.item_galleries_owndeckhead);
      sKeys.put("layout/item_galleries_owndeckhead_add_0", app.nordeno.android.basic.R.layout.item_galleries_owndeckhead_add);
      sKeys.put("layout/item_galleries_searchresult_0", app.nordeno.android.basic.R.layout.item_galleries_searchresult);
      sKeys.put("layout/item_languagechooser_0", app.nordeno.android.basic.R.layout.item_languagechooser);
      sKeys.put("layout/item_main_dayscore_0", app.nordeno.android.basic.R.layout.item_main_dayscore);
      sKeys.put("layout/item_main_head_0", app.nordeno.android.basic.R.layout.item_main_head);
      sKeys.put("layout/item_main_head_emptyslot_0", app.nordeno.android.basic.R.layout.item_main_head_emptyslot);
      sKeys.put("layout/item_main_head_emptyslot_more_0", app.nordeno.android.basic.R.layout.item_main_head_emptyslot_more);
      sKeys.put("layout/item_practicesummary_0", app.nordeno.android.basic.R.layout.item_practicesummary);
      sKeys.put("layout/module_main_endrank_0", app.nordeno.android.basic.R.layout.module_main_endrank);
      sKeys.put("layout/module_main_endscores_0", app.nordeno.android.basic.R.layout.module_main_endscores);
      // Tags from here on belong to layouts in the second switch. This one and the next are among
      // the five also accepted by the View-array overload.
      sKeys.put("layout/module_main_slot_summary_0", app.nordeno.android.basic.R.layout.module_main_slot_summary);
      sKeys.put("layout/module_main_starttitle_0", app.nordeno.android.basic.R.layout.module_main_starttitle);
      sKeys.put("layout/module_main_topmessages_0", app.nordeno.android.basic.R.layout.module_main_topmessages);
      sKeys.put("layout/panel_cardview_backdrawings_0", app.nordeno.android.basic.R.layout.panel_cardview_backdrawings);
      sKeys.put("layout/panel_cardview_buttons_0", app.nordeno.android.basic.R.layout.panel_cardview_buttons);
      sKeys.put("layout/panel_cardview_cards_back_four_0", app.nordeno.android.basic.R.layout.panel_cardview_cards_back_four);
      sKeys.put("layout/panel_cardview_cards_back_one_0", app.nordeno.android.basic.R.layout.panel_cardview_cards_back_one);
      sKeys.put("layout/panel_cardview_cards_back_three_0", app.nordeno.android.basic.R.layout.panel_cardview_cards_back_three);
      sKeys.put("layout/panel_cardview_cards_back_two_0", app.nordeno.android.basic.R.layout.panel_cardview_cards_back_two);
      sKeys.put("layout/panel_cardview_cards_front_0", app.nordeno.android.basic.R.layout.panel_cardview_cards_front);
      sKeys.put("layout/panel_cardview_levelup_0", app.nordeno.android.basic.R.layout.panel_cardview_levelup);
      sKeys.put("layout/panel_cardview_placeholder_0", app.nordeno.android.basic.R.layout.panel_cardview_placeholder);
      sKeys.put("layout/panel_cardview_tutorial_0", app.nordeno.android.basic.R.layout.panel_cardview_tutorial);
      sKeys.put("layout/panel_deckview_icons_0", app.nordeno.android.basic.R.layout.panel_deckview_icons);
      sKeys.put("layout/panel_deckview_info_0", app.nordeno.android.basic.R.layout.panel_deckview_info);
      sKeys.put("layout/panel_deckview_learningsettings_0", app.nordeno.android.basic.R.layout.panel_deckview_learningsettings);
      // The key ends in help0_0, as in its switch case, because the layout name itself ends in 0.
      sKeys.put("layout/panel_deckview_learningsettings_help0_0", app.nordeno.android.basic.R.layout.panel_deckview_learningsettings_help0);
      // Last of 68 entries, matching the 68 puts in INTERNAL_LAYOUT_ID_LOOKUP and the 68 switch
      // cases. A layout added to only one table would resolve in one direction but not the other.
      sKeys.put("layout/panel_deckview_ownersettings_0", app.nordeno.android.basic.R.layout.panel_deckview_ownersettings);
    }
  }
}
