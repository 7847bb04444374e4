/*
 * Holds one to-do entry: text fields for title, description, date-time and status, plus integer
 * fields for sequence, type, interval, reminder offset and task id, each with a getter and a
 * setter. Unset strings are null and unset numbers are 0.
 */
package com.torlavio.bseandnsesharealerts;

public class ToDoItem {

    private String title, description, dateTime, status;
    private int sequence, type, interval, reminderOffset;
    private int taskId;

    public ToDoItem(){

    }

    public int getTaskId() {
        return taskId;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setReminderOffset(int reminderOffset) {
        this.reminderOffset = reminderOffset;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getInterval() {
        return interval;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReminderOffset() {
        return reminderOffset;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getType(){
        return type;
    }

    public void setSequence(int sequence){
        this.sequence = sequence;
    }

    public String getTitle(){
        return title;
    }

    public String getStatus(){return status;}

    public String getDescription(){
        return description;
    }

    public String getDateTime(){
        return dateTime;
    }

    public int getSequence(){
        return sequence;
    }
}
