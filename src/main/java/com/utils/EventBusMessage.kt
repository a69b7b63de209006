/*
 * Nests three message types; two hold a mutable selection, one Int and one String.
 */
package com.utils

class EventBusMessage {
    class UpdateHomeEvent
    class UpdateSearchTab(var selectWhich:Int)
    class UpdateActiveVideoEvent(var selectWhich:String)
}
