/*
 * Abstract type that joins the four storage interfaces, so injection sites ask for one DataManager
 * dependency.
 */
package com.ixmeto.safedome.data

import com.ixmeto.safedome.data.database.DBHelper
import com.ixmeto.safedome.data.database.MonitorDaoManager
import com.ixmeto.safedome.data.database.ZonesDaoManager
import com.ixmeto.safedome.data.preferences.PreferencesHelper

abstract class DataManager: PreferencesHelper, DBHelper, MonitorDaoManager, ZonesDaoManager
