/*
 * Manages shopping list items and their child entries, with abstract single-row operations and
 * concrete methods that combine them. Inserts add a parent before its children, and the
 * collected-state methods keep a parent's flag in step with its children.
 * updateShoppingBagFromServer reconciles the local list with a server snapshot by deleting
 * unmatched local items and inserting the remaining server items through insertProduct.
 */
package com.selravik.kompis.providers.shoppinglist.db.dao;

import android.database.sqlite.SQLiteException;

import androidx.lifecycle.LiveData;

import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListChildEntity;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class ShoppingListItemDao {

    protected abstract void insert(final ShoppingListItemEntity item);

    protected abstract void insertProducts(final List<ShoppingListItemEntity> item);

    protected abstract void insertChild(final ShoppingListChildEntity childEntity);

    public abstract List<ShoppingListItemEntity> getShoppingListItems();

    public abstract LiveData<List<ShoppingListItemEntity>> getShoppingListItemsLiveData();

    protected abstract int getUncollectedChildItems(final String productNo, final String type);

    public abstract List<ShoppingListItemEntity> getCollectedItems();

    public abstract LiveData<List<ShoppingListChildEntity>> getShoppingListChildItems(final String productNo, final String type);

    public abstract LiveData<ShoppingListChildEntity> getShoppingListChildItem(final String productNo,
                                                                               final String type,
                                                                               final String childProdcutNo,
                                                                               final String childType);

    public abstract LiveData<ShoppingListItemEntity> getShoppingListItem(final String productNo,
                                                                         final String type);

    protected abstract void setCollectedState(final String productNo, final String type,
                                              final boolean collected);

    protected abstract void setChildCollectedStateForParent(final String productNo, final String type,
                                                      final boolean collected);

    protected abstract void setChildCollectedState(final String productNo, final String type,
                                                   final String childProductNo,  final String childType, final boolean collected);

    public abstract void deleteAll();

    public abstract void delete(final ShoppingListItemEntity entity);

    public abstract void delete(final List<ShoppingListItemEntity> entities);

    public abstract void removeCollectedItems();

    /**
     * Adds the parent, then each child in list order. An exception from any insertChild propagates
     * and skips the remaining children, and nothing in this method rolls back what was already
     * inserted.
     */
    public void insertProduct(final ShoppingListItemEntity entity, final List<ShoppingListChildEntity> childEntities) {
        insert(entity);
        for (ShoppingListChildEntity child : childEntities) {
            insertChild(child);
        }
    }

    public void insertMultipleProducts(final List<ShoppingListItemEntity> items, final List<ShoppingListChildEntity> childItems) {
        insertProducts(items);
        for (ShoppingListChildEntity child : childItems) {
            // Unlike insertProduct, a child that fails with SQLiteException is logged and skipped
            // so the remaining children still go in; other exceptions still propagate.
            try {
                insertChild(child);
            } catch (SQLiteException e) {
                Timber.e(e, "Unable to add child item");
            }

        }
    }

    public void updateCollectedStates(final String productNo, final String type, final boolean isCollected) {
        // The parent is set first, then the same value is passed to
        // setChildCollectedStateForParent for that parent's key.
        setCollectedState(productNo, type, isCollected);
        setChildCollectedStateForParent(productNo, type, isCollected);
    }

    public void updateChildCollectedStates(final String productNo, final String type, final String productNoChild, final String typeChild, final boolean isCollected) {
        setChildCollectedState(productNo, type, productNoChild, typeChild, isCollected);
        // Collecting the last uncollected child marks the parent collected: with children A and B
        // where B is already collected, collecting A leaves 0 uncollected and sets the parent
        // true. Uncollecting any child always clears the parent. Collecting one while others are
        // still open leaves the parent as it is.
        if (isCollected && getUncollectedChildItems(productNo, type) == 0) {
            setCollectedState(productNo,type,true);
        } else if (!isCollected) {
            setCollectedState(productNo,type,false);
        }
    }

    /**
     * The latest server state should be identical to local state.
     * Server items that already match a local item are dropped from the given list; the rest
     * are inserted into the local db.
     *
     * But the local state may sometimes include products that are no longer on server.
     * Therefore need to find those differences and delete them from local db.
     */
    public void updateShoppingBagFromServer(List<ShoppingListItemHolder> serverItems) {
        Timber.d("updateShoppingBagFromServer, nbr of items: %d", serverItems.size());
        final List<ShoppingListItemEntity> productsToDelete = new ArrayList<>();
        // Every local item is compared with every remaining server item, so the work grows with
        // the product of both list sizes.
        final List<ShoppingListItemEntity> localItems = getShoppingListItems();
        for (ShoppingListItemEntity localItem : localItems) {
            boolean localItemAlsoOnServer = false;
            for (ShoppingListItemHolder serverItem : serverItems) {
                ShoppingListItemEntity serverProduct = serverItem.getShoppingListEntity();
                // productNo, type and quantityType are compared ignoring case, and quantity
                // exactly, so a quantity change counts as a mismatch. For example, local 2 against
                // server 3 deletes the local row and re-inserts the server one. A null field on
                // the local item throws here.
                if (localItem.getProductNo().equalsIgnoreCase(serverProduct.getProductNo()) &&
                        localItem.getType().equalsIgnoreCase(serverProduct.getType()) &&
                        localItem.getQuantityType().equalsIgnoreCase(serverProduct.getQuantityType()) &&
                        localItem.getQuantity() == serverProduct.getQuantity()) {
                    localItemAlsoOnServer = true;
                    // Removing the matched server item changes the caller's list so it can't match
                    // a second local item; the break that follows leaves the loop before its
                    // iterator sees the change.
                    serverItems.remove(serverItem);
                    break;
                }
            }
            if (!localItemAlsoOnServer) {
                productsToDelete.add(localItem);
            }
        }
        Timber.d("updateShoppingBagFromServer, local items to remove: %d", productsToDelete.size());
        // Deletions run before inserts; what is left in serverItems at this point is exactly the
        // server items with no local match.
        delete(productsToDelete);
        for (ShoppingListItemHolder item : serverItems) {
            insertProduct(item.getShoppingListEntity(), item.getChildEntities());
        }
    }

    public abstract LiveData<Integer> getNumberOfCollectedItems();

    public abstract LiveData<Integer> getTotalNumberOfItemsIgnoreMeter();

    /**
     * Pairs a parent entity with its children so the server reconciliation can insert both through
     * insertProduct; the getters are package-private.
     */
    public static class ShoppingListItemHolder {
        private final ShoppingListItemEntity mShoppingListEntity;
        private final List<ShoppingListChildEntity> mChildEntities;

        public ShoppingListItemHolder(ShoppingListItemEntity entity, List<ShoppingListChildEntity> childEntities) {
            mShoppingListEntity = entity;
            mChildEntities = childEntities;
        }

        ShoppingListItemEntity getShoppingListEntity() { return mShoppingListEntity; }

        List<ShoppingListChildEntity> getChildEntities() { return mChildEntities; }
    }
}
