/*
 * Wraps one injected Realm instance to store, read, edit and delete SafedomeMonitor records.
 * Lookups match the field named by primaryKey against a MAC address. Every operation runs inside
 * executeTransaction, and exceptions are caught and logged rather than passed to callers. Readers
 * return either the managed object or unmanaged copies, while writers change fields in place on
 * the managed match. After closeRealm, the other calls fail inside their try blocks and are only
 * logged.
 */
package com.ixmeto.safedome.data.database.realm

import android.util.Log

import com.ixmeto.safedome.data.database.DBHelper
import com.ixmeto.safedome.data.database.model.SafedomeMonitor
import com.ixmeto.safedome.utils.Constants

import io.realm.Realm

class DBHelperImpl(var realm: Realm) : DBHelper{


    private val TAG = "DBHelperImpl"
    /**
     * Field name passed to each equalTo lookup by MAC address; getAllLinkedMonitors names its
     * field directly and is not affected by it.
     */
    var primaryKey = Constants.MONITOR_MACADDRESS



    /**
     * Add SafedomeMonitor Object to Local Realm Database

     * */
    override fun addSafedomeData(monitor: SafedomeMonitor) {
        try {
            // insertOrUpdate overwrites an existing record with the same primary key instead of
            // failing on a duplicate.
            realm.executeTransaction { realm -> realm.insertOrUpdate(monitor) }
        } catch (e: Exception) {
            Log.d(TAG, "realm addsafedome object exception: $e")
        }
    }


    /**Get SafeDomeMonitor object from realm DB, or null if it is missing*/
    override fun getSafedomeData(macAddress: String): SafedomeMonitor? {
        var safedomeInfo: SafedomeMonitor? = null

        try{
            // If no record matches, findFirst yields null and the cast throws; the catch logs it
            // and null is returned from finally.
            realm.executeTransaction { realm ->
                safedomeInfo = realm.where(SafedomeMonitor::class.java).equalTo(primaryKey, macAddress).findFirst() as SafedomeMonitor

            }
        } catch(e: Exception){
            Log.w(TAG,"realm getsafedome object exception: $e")

        } finally {
            // A found record is the managed Realm object, so it stays tied to this realm and is
            // unusable once closeRealm runs.
            return safedomeInfo
        }
    }


    fun closeRealm() {
        realm.close()
    }


    /**
     * Delete the record for the particular macAddress from the Realm Database

     * */
    override fun deleteSafedomeData(macAddress: String) {
        try {
            realm.executeTransaction { realm ->
                val monitor = realm.where(SafedomeMonitor::class.java).equalTo(primaryKey, macAddress).findFirst() as SafedomeMonitor
                // Deleting needs the transaction opened above; a missing record makes the cast
                // throw, and only a warning is logged.
                monitor.deleteFromRealm() }
        } catch (e: Exception){
            Log.w(TAG, "Realm deleteobject exception for $macAddress")
        }
    }


    /**Update Card Battery Level */
    override fun updateBatteryLevel(macAddress: String, batterlevel: Int) {
        try {
            // Each update method follows this pattern: the field is set on the managed record
            // within the transaction, and Realm commits it when the block returns. A missing MAC
            // address ends in a logged exception and no write.
            realm.executeTransaction { realm -> (realm.where(SafedomeMonitor::class.java).equalTo(primaryKey, macAddress).findFirst() as SafedomeMonitor).batterylevel = batterlevel }
        }catch (e: Exception){
            Log.w(TAG, "realm updateBatteryLevel exception: $e")
        }
    }


    /**Update Card PNPID*/
    override fun updatePnPId(macAddress: String, pnpid: String) {
        try {
            realm.executeTransaction { realm -> (realm.where(SafedomeMonitor::class.java).equalTo(primaryKey, macAddress).findFirst() as SafedomeMonitor).pnpId = pnpid }
        }catch (e: Exception){
            Log.w(TAG, "realm updatePnPId exception: $e")
        }
    }


    /**Update Card Firmware Version*/
    override fun updateFirmwareVerison(macAddress: String, firmversion: String) {
        try {
            realm.executeTransaction { realm -> (realm.where(SafedomeMonitor::class.java).equalTo(primaryKey, macAddress).findFirst() as SafedomeMonitor).firmwareversion = firmversion
            }
        }catch (e: Exception){
            Log.w(TAG, "realm updateFirmwareVerison exception: $e")
        }
    }


    /**Update Card TYPEs*/
    override fun updateCardType(macAddress: String, cadrtype: String) {
        try {
            realm.executeTransaction { realm -> (realm.where(SafedomeMonitor::class.java).equalTo(primaryKey, macAddress).findFirst() as SafedomeMonitor).type = cadrtype }
        }catch (e: Exception){
            Log.w(TAG, "realm updateCardType exception: $e")
        }
    }


    /**Update Card LinkStatus*/
    override fun updateCardLinkStatus(macAddress: String, link: Boolean) {
        try {
            realm.executeTransaction { realm-> (realm.where(SafedomeMonitor::class.java).equalTo(primaryKey, macAddress).findFirst() as SafedomeMonitor).isLinked = link }
        }catch (e: Exception){
            Log.w(TAG, "realm updateCardLinkStatus exception: $e")
        }
    }

    /**Update Card Name*/
    override fun updateCardName(macAddress: String, cardname: String) {
        try {
            realm.executeTransaction { realm -> (realm.where(SafedomeMonitor::class.java).equalTo(primaryKey, macAddress).findFirst() as SafedomeMonitor).name = cardname }
        }catch (e: Exception){
            Log.w(TAG, "realm updateCardName exception: $e")
        }
    }


    /**Get unmanaged copies of all linked monitors*/
    override fun getAllLinkedMonitors(): ArrayList<SafedomeMonitor> {

        val list = ArrayList<SafedomeMonitor>()

        try{
            realm.executeTransaction { realm ->
                val results =   realm.where(SafedomeMonitor::class.java).equalTo("isLinked",true).findAll()

                // copyFromRealm detaches the results so the returned list can outlive the
                // transaction and the realm.
                list.addAll(realm.copyFromRealm(results))

            }
        } catch (e: Exception){
            Log.w(TAG, "realm getAllLinkedMonitors exception: $e")

        } finally {
            // Returns whatever was gathered: an empty list when the query failed or no monitor is
            // linked.
            return list
        }
    }



}
