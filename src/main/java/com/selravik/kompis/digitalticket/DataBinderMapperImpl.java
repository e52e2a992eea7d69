/*
 * Maps this module's layout resource ids and root view tags to their generated binding classes. A
 * layout id is first turned into a small local number through a sparse table. getDataBinder then
 * checks that the root view carries the expected "layout/<name>_0" tag before building the
 * matching binding, and throws when the tag is missing or different. getLayoutId does the reverse
 * lookup from a tag to a layout id, and convertBrIdToString turns bindable property ids into their
 * names. Ids that are not in the tables give null or 0.
 */
package com.selravik.kompis.digitalticket;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.selravik.kompis.digitalticket.databinding.FragmentCalledTicketBindingImpl;
import com.selravik.kompis.digitalticket.databinding.FragmentInQueueTicketBindingImpl;
import com.selravik.kompis.digitalticket.databinding.FragmentJoinQueueBindingImpl;
import com.selravik.kompis.digitalticket.databinding.FragmentServedTicketBindingImpl;
import com.selravik.kompis.digitalticket.databinding.FragmentTicketHistoryBindingImpl;
import com.selravik.kompis.digitalticket.databinding.InQueueInformationBindingImpl;
import com.selravik.kompis.digitalticket.databinding.InQueueNoInternetInformationBindingImpl;
import com.selravik.kompis.digitalticket.databinding.InQueueTicketBindingImpl;
import com.selravik.kompis.digitalticket.databinding.ServiceCardBindingImpl;
import com.selravik.kompis.digitalticket.databinding.TicketHistoryCardBindingImpl;

import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "not a layout of this module".
   */
  private static final int LAYOUT_FRAGMENTINQUEUETICKET = 1;

  private static final int LAYOUT_INQUEUETICKET = 2;

  private static final int LAYOUT_FRAGMENTTICKETHISTORY = 3;

  private static final int LAYOUT_FRAGMENTJOINQUEUE = 4;

  private static final int LAYOUT_FRAGMENTSERVEDTICKET = 5;

  private static final int LAYOUT_INQUEUEINFORMATION = 6;

  private static final int LAYOUT_SERVICECARD = 7;

  private static final int LAYOUT_INQUEUENOINTERNETINFORMATION = 8;

  private static final int LAYOUT_TICKETHISTORYCARD = 9;

  private static final int LAYOUT_FRAGMENTCALLEDTICKET = 10;

  /**
   * The capacity of 10 matches the ten layouts put below; adding a layout means adding a put here,
   * a case in getDataBinder and a key in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selravik.kompis.digitalticket.R.layout.fragment_in_queue_ticket, LAYOUT_FRAGMENTINQUEUETICKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selravik.kompis.digitalticket.R.layout.in_queue_ticket, LAYOUT_INQUEUETICKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selravik.kompis.digitalticket.R.layout.fragment_ticket_history, LAYOUT_FRAGMENTTICKETHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selravik.kompis.digitalticket.R.layout.fragment_join_queue, LAYOUT_FRAGMENTJOINQUEUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selravik.kompis.digitalticket.R.layout.fragment_served_ticket, LAYOUT_FRAGMENTSERVEDTICKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selravik.kompis.digitalticket.R.layout.in_queue_information, LAYOUT_INQUEUEINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selravik.kompis.digitalticket.R.layout.service_card, LAYOUT_SERVICECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selravik.kompis.digitalticket.R.layout.in_queue_no_internet_information, LAYOUT_INQUEUENOINTERNETINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selravik.kompis.digitalticket.R.layout.ticket_history_card, LAYOUT_TICKETHISTORYCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selravik.kompis.digitalticket.R.layout.fragment_called_ticket, LAYOUT_FRAGMENTCALLEDTICKET);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from another module's R is not in the table, gives 0, and the method returns null
    // without reading any tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails here before the switch is reached.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTINQUEUETICKET: {
          // Only the exact "_0" tag is accepted for each layout; any other value throws
          // IllegalArgumentException naming the layout and the tag that was received.
          if("layout/fragment_in_queue_ticket_0".equals(tag)) {
            return new FragmentInQueueTicketBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_in_queue_ticket is invalid. Received: " + tag);
        }
        case  LAYOUT_INQUEUETICKET: {
          if("layout/in_queue_ticket_0".equals(tag)) {
            return new InQueueTicketBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for in_queue_ticket is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTICKETHISTORY: {
          if("layout/fragment_ticket_history_0".equals(tag)) {
            return new FragmentTicketHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ticket_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTJOINQUEUE: {
          if("layout/fragment_join_queue_0".equals(tag)) {
            return new FragmentJoinQueueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_join_queue is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVEDTICKET: {
          if("layout/fragment_served_ticket_0".equals(tag)) {
            return new FragmentServedTicketBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_served_ticket is invalid. Received: " + tag);
        }
        case  LAYOUT_INQUEUEINFORMATION: {
          if("layout/in_queue_information_0".equals(tag)) {
            return new InQueueInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for in_queue_information is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVICECARD: {
          if("layout/service_card_0".equals(tag)) {
            return new ServiceCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for service_card is invalid. Received: " + tag);
        }
        case  LAYOUT_INQUEUENOINTERNETINFORMATION: {
          if("layout/in_queue_no_internet_information_0".equals(tag)) {
            return new InQueueNoInternetInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for in_queue_no_internet_information is invalid. Received: " + tag);
        }
        case  LAYOUT_TICKETHISTORYCARD: {
          if("layout/ticket_history_card_0".equals(tag)) {
            return new TicketHistoryCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ticket_history_card is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALLEDTICKET: {
          if("layout/fragment_called_ticket_0".equals(tag)) {
            return new FragmentCalledTicketBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_called_ticket is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root lookup: a null or empty array returns null before any table lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The switch has no cases, so a known id with a tagged first view still ends in null; only a
    // missing tag throws.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/service_card_0" gives R.layout.service_card, and any string not put
    // below gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not listed.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Nested holder class: its table is filled on first access to sKeys, not when the mapper class
   * loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      // Id 0 is "_all", the id that means every property of an observable changed.
      sKeys.put(0, "_all");
      sKeys.put(BR.handler, "handler");
      sKeys.put(BR.ticketNumber, "ticketNumber");
      sKeys.put(BR.ticket, "ticket");
      sKeys.put(BR.possibleToTakeTicket, "possibleToTakeTicket");
      sKeys.put(BR.store, "store");
      sKeys.put(BR.queueMarketModel, "queueMarketModel");
      sKeys.put(BR.serviceName, "serviceName");
      sKeys.put(BR.technicalInformation, "technicalInformation");
      sKeys.put(BR.valid, "valid");
      sKeys.put(BR.fiche, "fiche");
      sKeys.put(BR.activeTicket, "activeTicket");
      sKeys.put(BR.expiredTimeText, "expiredTimeText");
      sKeys.put(BR.service, "service");
      sKeys.put(BR.ticketHistory, "ticketHistory");
      sKeys.put(BR.storeName, "storeName");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder compares against, so both must change
     * together if a layout is renamed.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/service_card_0", com.selravik.kompis.digitalticket.R.layout.service_card);
      sKeys.put("layout/in_queue_ticket_0", com.selravik.kompis.digitalticket.R.layout.in_queue_ticket);
      sKeys.put("layout/in_queue_information_0", com.selravik.kompis.digitalticket.R.layout.in_queue_information);
      sKeys.put("layout/ticket_history_card_0", com.selravik.kompis.digitalticket.R.layout.ticket_history_card);
      sKeys.put("layout/fragment_ticket_history_0", com.selravik.kompis.digitalticket.R.layout.fragment_ticket_history);
      sKeys.put("layout/fragment_called_ticket_0", com.selravik.kompis.digitalticket.R.layout.fragment_called_ticket);
      sKeys.put("layout/fragment_served_ticket_0", com.selravik.kompis.digitalticket.R.layout.fragment_served_ticket);
      sKeys.put("layout/fragment_in_queue_ticket_0", com.selravik.kompis.digitalticket.R.layout.fragment_in_queue_ticket);
      sKeys.put("layout/fragment_join_queue_0", com.selravik.kompis.digitalticket.R.layout.fragment_join_queue);
      sKeys.put("layout/in_queue_no_internet_information_0", com.selravik.kompis.digitalticket.R.layout.in_queue_no_internet_information);
    }
  }
}
