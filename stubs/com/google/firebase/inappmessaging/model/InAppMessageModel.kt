// Stand-in for Firebase In-App Messaging's model classes (com.google.firebase.inappmessaging.model):
// a message (campaign metadata, data map) and the action the user tapped (its URL).
package com.google.firebase.inappmessaging.model

class InAppMessage(val campaignMetadata: CampaignMetadata?, val data: Map<String, String>?)

class CampaignMetadata(val campaignId: String, val campaignName: String)

class Action(val actionUrl: String?)
