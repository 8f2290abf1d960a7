/*
 * A thin horizontal Box2D body at the top of the play area. Here it is used only to report its
 * height through getBodyY. Its fixture stores the Ceiling itself as user data, and dispose
 * releases the shape.
 */
package com.quavenix.crazyball.components;

import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class Ceiling {
    private PolygonShape shape;
    private Body body;

    public Ceiling(World world, float topY, float width) {
                BodyDef bodyDef = new BodyDef();
                shape = new PolygonShape();
                FixtureDef fixtureDef = new FixtureDef();
                // Centred horizontally at width / 2 and vertically at topY, with a height of .001.
                RectangleMapObject rectangleMapObject = new RectangleMapObject(width / 2,  topY, width, .001f);
                // Kinematic, so Box2D does not move it in response to forces or collisions.
                bodyDef.type = BodyDef.BodyType.KinematicBody;
                bodyDef.position.set(rectangleMapObject.getRectangle().x, rectangleMapObject.getRectangle().y);
                // setAsBox takes half extents, so the box reaches a full width on each side of its
                // centre.
                shape.setAsBox(rectangleMapObject.getRectangle().getWidth(),
                        rectangleMapObject.getRectangle().getHeight());

                body = world.createBody(bodyDef);

                fixtureDef.shape = shape;
                fixtureDef.density = 1;
                fixtureDef.friction = 0f;
                fixtureDef.restitution = 0f;

                body.createFixture(fixtureDef).setUserData(this);
    }

    public float getBodyY() {
        return body.getTransform().getPosition().y;
    }

    public void dispose() {
        shape.dispose();
    }
}
