package com.dorrobex.A6995196504966.model.search;

import com.dorrobex.A6995196504966.model.discover.DiscoverGoodsListModel;

/**
 * One search result: a goods of the goods lists.
 */
public class SearchGoodsListModel extends DiscoverGoodsListModel {
}
